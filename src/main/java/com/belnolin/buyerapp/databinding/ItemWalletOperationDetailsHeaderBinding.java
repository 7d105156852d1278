/*
 * Binds the details header layout, whose root is itself the single TextView, so headerText and the
 * root are one object. inflate builds the view from item_wallet_operation_details_header. bind
 * wraps it after a null check, with no child search.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

public final class ItemWalletOperationDetailsHeaderBinding implements ViewBinding {
    public final TextView headerText;
    private final TextView rootView;

    @Override
    public TextView getRoot() {
        return this.rootView;
    }

    private ItemWalletOperationDetailsHeaderBinding(TextView rootView2, TextView headerText2) {
        this.rootView = rootView2;
        this.headerText = headerText2;
    }

    public static ItemWalletOperationDetailsHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_wallet_operation_details_header, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ItemWalletOperationDetailsHeaderBinding bind(View rootView2) {
        // No id lookup is needed. A null root throws NullPointerException with the message
        // rootView, and a root that is not a TextView throws ClassCastException on the cast.
        if (rootView2 != null) {
            TextView textView = (TextView) rootView2;
            return new ItemWalletOperationDetailsHeaderBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }
}
