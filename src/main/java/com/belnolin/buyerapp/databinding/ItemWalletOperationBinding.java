/*
 * Binds a wallet operation row: a RelativeLayout root holding title, subtitle, divider and amount
 * views. inflate creates the row from item_wallet_operation and passes it to bind. bind looks up
 * the four children in a fixed order and returns a binding only when all of them are present. The
 * first missing child ends the search, and its resource name goes into a NullPointerException.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class ItemWalletOperationBinding implements ViewBinding {
    public final TextView amount;
    /**
     * divider is held as a plain View, so a view of any type with that id passes the lookup
     * without a cast.
     */
    public final View divider;
    private final RelativeLayout rootView;
    public final TextView subtitle;
    public final TextView title;

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    private ItemWalletOperationBinding(RelativeLayout rootView2, TextView title2, TextView subtitle2, View divider2, TextView amount2) {
        this.rootView = rootView2;
        this.title = title2;
        this.subtitle = subtitle2;
        this.divider = divider2;
        this.amount = amount2;
    }

    public static ItemWalletOperationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_wallet_operation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ItemWalletOperationBinding bind(View rootView2) {
        // Lookups run title, subtitle, divider, amount, and i moves forward before each one. If
        // subtitle and amount are both absent, the message names only
        // subtitle_item_wallet_operation.
        int i = R.id.title_item_wallet_operation;
        TextView title2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.title_item_wallet_operation);
        if (title2 != null) {
            i = R.id.subtitle_item_wallet_operation;
            TextView subtitle2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.subtitle_item_wallet_operation);
            if (subtitle2 != null) {
                i = R.id.divider;
                View divider2 = ViewBindings.findChildViewById(rootView2, R.id.divider);
                if (divider2 != null) {
                    i = R.id.amount;
                    TextView amount2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.amount);
                    if (amount2 != null) {
                        // The root cast happens only after every child is found, so a root that is
                        // not a RelativeLayout throws ClassCastException at this point.
                        return new ItemWalletOperationBinding((RelativeLayout) rootView2, title2, subtitle2, divider2, amount2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
