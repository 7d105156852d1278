/*
 * Binds the item_payment_methods_header layout, whose root view is itself the AppCompatTextView.
 * For that reason bind does no child lookups, and root and text refer to the same view.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import com.belnolin.buyerapp.R;

public final class ItemPaymentMethodsHeaderBinding implements ViewBinding {
    private final AppCompatTextView root;
    /**
     * Holds the same object as root, because bind passes the cast view for both.
     */
    public final AppCompatTextView text;

    private ItemPaymentMethodsHeaderBinding(AppCompatTextView rootView, AppCompatTextView text) {
        this.root = rootView;
        this.text = text;
    }

    @Override
    public AppCompatTextView getRoot() {
        return this.root;
    }

    /**
     * The explicit null check is needed because casting null in Java does not throw. Without it, a
     * null root would produce a binding with null fields. A root of any other class fails the cast
     * with ClassCastException.
     */
    public static ItemPaymentMethodsHeaderBinding bind(View rootView) {
        if (rootView != null) {
            AppCompatTextView text = (AppCompatTextView) rootView;
            return new ItemPaymentMethodsHeaderBinding(text, text);
        }
        throw new NullPointerException("rootView");
    }

    /**
     * The inflated layout's root must be an AppCompatTextView, or the cast in bind throws.
     */
    public static ItemPaymentMethodsHeaderBinding inflate(LayoutInflater inflater, ViewGroup
            parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_payment_methods_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
