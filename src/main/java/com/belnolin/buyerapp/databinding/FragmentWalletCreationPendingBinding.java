/*
 * Gives typed access to the pending wallet-creation screen, whose root is a LinearLayoutCompat
 * holding an icon info block and a need-help block. The inflate methods build
 * R.layout.fragment_wallet_creation_pending, optionally add it to a parent, and pass it to bind.
 * Bind wraps each block in its own binding class, and a missing block makes it throw a
 * NullPointerException naming that block's id resource.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentWalletCreationPendingBinding implements ViewBinding {
    @NonNull
    public final LayoutIconInfoBlockBinding iconInfoBlock;
    @NonNull
    public final CustomNeedHelpBinding needHelp;
    @NonNull
    private final LinearLayoutCompat rootView;

    private FragmentWalletCreationPendingBinding(@NonNull final LinearLayoutCompat rootView, @NonNull final LayoutIconInfoBlockBinding iconInfoBlock, @NonNull final CustomNeedHelpBinding needHelp) {
        this.rootView = rootView;
        this.iconInfoBlock = iconInfoBlock;
        this.needHelp = needHelp;
    }

    @NonNull
    public static FragmentWalletCreationPendingBinding bind(@NonNull final View view) {
        // The icon block is looked up first, so if both blocks are missing the exception names the
        // icon block's id.
        final View iconInfoBlockView = ViewBindings.findChildViewById(view, R.id.icon_info_block_fragment_wallet_creation_pending);
        if (iconInfoBlockView != null) {
            final LayoutIconInfoBlockBinding iconInfoBlock = LayoutIconInfoBlockBinding.bind(iconInfoBlockView);
            final View needHelpView = ViewBindings.findChildViewById(view, R.id.need_help_fragment_wallet_creation_pending);
            if (needHelpView != null) {
                // The root must be a LinearLayoutCompat, or this cast throws ClassCastException
                // after both lookups have succeeded.
                return new FragmentWalletCreationPendingBinding((LinearLayoutCompat)view, iconInfoBlock, CustomNeedHelpBinding.bind(needHelpView));
            }
            // Reached only when the icon block was found but the need-help block was not.
            final int missingId = R.id.need_help_fragment_wallet_creation_pending;
            final StringBuilder sb = new StringBuilder();
            sb.append("Missing required view with ID: ");
            sb.append(view.getResources().getResourceName(missingId));
            throw new NullPointerException(sb.toString());
        }
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("Missing required view with ID: ");
        sb2.append(view.getResources().getResourceName(R.id.icon_info_block_fragment_wallet_creation_pending));
        throw new NullPointerException(sb2.toString());
    }

    @NonNull
    public static FragmentWalletCreationPendingBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentWalletCreationPendingBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // Inflates detached and adds the view to viewGroup only when b is true, so a true b
        // requires a non-null viewGroup.
        final View inflate = layoutInflater.inflate(R.layout.fragment_wallet_creation_pending, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }
}
