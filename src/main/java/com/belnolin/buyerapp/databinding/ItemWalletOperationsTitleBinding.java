/*
 * Binds the operations title layout: a FrameLayout root with one TextView found under id
 * titleText. inflate creates the view from item_wallet_operations_title, and bind returns the
 * binding or throws an exception naming titleText when that child is absent.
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

public final class ItemWalletOperationsTitleBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final TextView titleText;

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    private ItemWalletOperationsTitleBinding(FrameLayout rootView2, TextView titleText2) {
        this.rootView = rootView2;
        this.titleText = titleText2;
    }

    public static ItemWalletOperationsTitleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_wallet_operations_title, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ItemWalletOperationsTitleBinding bind(View rootView2) {
        // With a single required child, no id variable is tracked; the exception below names
        // R.id.titleText directly because it is the only lookup that can fail.
        TextView titleText2 = ViewBindings.findChildViewById(rootView2, R.id.titleText);
        if (titleText2 != null) {
            return new ItemWalletOperationsTitleBinding((FrameLayout) rootView2, titleText2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(R.id.titleText)));
    }
}
