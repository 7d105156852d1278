/*
 * Binds the wallet section header layout: a FrameLayout root with one TextView under id
 * sectionTitle. inflate builds it from item_wallet_section and passes it to bind. bind either
 * returns a binding holding both views or throws a NullPointerException naming sectionTitle.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class ItemWalletSectionBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView sectionTitle;

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    private ItemWalletSectionBinding(FrameLayout rootView2, TextView sectionTitle2) {
        this.rootView = rootView2;
        this.sectionTitle = sectionTitle2;
    }

    public static ItemWalletSectionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_wallet_section, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ItemWalletSectionBinding bind(View rootView2) {
        TextView sectionTitle2 = ViewBindings.findChildViewById(rootView2, R.id.sectionTitle);
        if (sectionTitle2 != null) {
            // The cast to FrameLayout happens after the child is found, so a root of another type
            // throws ClassCastException rather than the missing-view error.
            return new ItemWalletSectionBinding((FrameLayout) rootView2, sectionTitle2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.sectionTitle)));
    }
}
