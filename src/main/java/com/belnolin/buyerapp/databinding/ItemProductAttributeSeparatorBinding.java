/*
 * Binds the item_product_attribute_separator layout: a ConstraintLayout root with one required
 * text child. bind returns a binding when that child exists and throws naming its id otherwise,
 * and the root is stored as both root and container. inflate builds the tree and delegates to
 * bind.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemProductAttributeSeparatorBinding implements ViewBinding {
    /**
     * Holds the same object as root, because bind passes the cast root for both.
     */
    public final ConstraintLayout container;
    private final ConstraintLayout root;
    public final TextView text;

    private ItemProductAttributeSeparatorBinding(ConstraintLayout rootView, TextView text, ConstraintLayout container) {
        this.root = rootView;
        this.text = text;
        this.container = container;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ItemProductAttributeSeparatorBinding bind(View rootView) {
        // With only one lookup, no tracking variable is needed, and the throw names this id
        // directly.
        TextView text = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_item_product_attribute_separator);
        if (text != null) {
            ConstraintLayout container = (ConstraintLayout) rootView;
            // The same cast root is passed as both rootView and container.
            return new ItemProductAttributeSeparatorBinding(container, text, container);
        }
        // This is reached only when the text lookup returns null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_item_product_attribute_separator)));
    }

    /**
     * Inflates detached, and parent must be non-null when attachToParent is true, since addView is
     * called on it.
     */
    public static ItemProductAttributeSeparatorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_product_attribute_separator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
