/*
 * Gives typed access to the wallet operation details screen, whose root is a LinearLayout holding
 * a PagingRecyclerView and a ViewFlipper. The inflate methods build
 * R.layout.fragment_wallet_operation_details, optionally add it to a parent, and pass it to bind.
 * Bind looks up the recycler and then the flipper, casting each to its class, and throws a
 * NullPointerException naming the resource of the first id it cannot find.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView;

public final class FragmentWalletOperationDetailsBinding implements ViewBinding {
    @NonNull
    public final ViewFlipper flipper;
    @NonNull
    public final PagingRecyclerView recyclerView;
    @NonNull
    private final LinearLayout rootView;

    private FragmentWalletOperationDetailsBinding(@NonNull final LinearLayout rootView, @NonNull final PagingRecyclerView recyclerView, @NonNull final ViewFlipper flipper) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.flipper = flipper;
    }

    @NonNull
    public static FragmentWalletOperationDetailsBinding bind(@NonNull final View view) {
        // The recycler is checked before the flipper, so when both are missing the message names
        // the recycler's id. A view of another class under this id throws ClassCastException
        // instead.
        final PagingRecyclerView pagingRecyclerView = (PagingRecyclerView)ViewBindings.findChildViewById(view, R.id.recycler_view_fragment_wallet_operation_details);
        if (pagingRecyclerView != null) {
            final ViewFlipper viewFlipper = (ViewFlipper)ViewBindings.findChildViewById(view, R.id.flipper_fragment_wallet_operation_details);
            if (viewFlipper != null) {
                // Requires the bound view to be a LinearLayout, which getRoot later returns
                // unchanged.
                return new FragmentWalletOperationDetailsBinding((LinearLayout)view, pagingRecyclerView, viewFlipper);
            }
            // Reached only when the recycler was found but the flipper was not.
            final int missingId = R.id.flipper_fragment_wallet_operation_details;
            final StringBuilder sb = new StringBuilder();
            sb.append("Missing required view with ID: ");
            sb.append(view.getResources().getResourceName(missingId));
            throw new NullPointerException(sb.toString());
        }
        final StringBuilder sb2 = new StringBuilder();
        sb2.append("Missing required view with ID: ");
        sb2.append(view.getResources().getResourceName(R.id.recycler_view_fragment_wallet_operation_details));
        throw new NullPointerException(sb2.toString());
    }

    @NonNull
    public static FragmentWalletOperationDetailsBinding inflate(@NonNull final LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentWalletOperationDetailsBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean b) {
        // Inflates detached and then adds the view to viewGroup when b is true. Bind runs after
        // attaching, so a missing child still leaves the view in the parent.
        final View inflate = layoutInflater.inflate(R.layout.fragment_wallet_operation_details, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
