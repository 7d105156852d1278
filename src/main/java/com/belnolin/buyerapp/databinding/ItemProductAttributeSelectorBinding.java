/*
 * Gives typed access to the item_product_attribute_selector layout, whose ConstraintLayout root
 * holds an icon and a text view. bind finds the icon first, then treats the root itself as the
 * container, then finds the text. It throws naming the missing id if either child lookup fails.
 * inflate creates the tree and delegates to bind.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemProductAttributeSelectorBinding implements ViewBinding {
    /**
     * Holds the same object as root, because bind assigns the cast rootView here instead of
     * looking up a child.
     */
    public final ConstraintLayout container;
    public final ImageView icon;
    private final ConstraintLayout root;
    public final TextView text;

    /**
     * The parameter order is icon, container, text, which matches the call in bind.
     */
    private ItemProductAttributeSelectorBinding(ConstraintLayout rootView, ImageView icon, ConstraintLayout container, TextView text) {
        this.root = rootView;
        this.icon = icon;
        this.container = container;
        this.text = text;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ItemProductAttributeSelectorBinding bind(View rootView) {
        // i names the id for the error message. If the icon is found but the text is not, i equals
        // text_item_product_attribute_selector at the throw.
        int i = R.id.icon_item_product_attribute_selector;
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_item_product_attribute_selector);
        if (icon != null) {
            // The root is cast only after the icon is found, so a missing icon is reported before
            // any ClassCastException from a wrong root type.
            ConstraintLayout container = (ConstraintLayout) rootView;
            i = R.id.text_item_product_attribute_selector;
            TextView text = (TextView) ViewBindings.findChildViewById(rootView, R.id.text_item_product_attribute_selector);
            if (text != null) {
                return new ItemProductAttributeSelectorBinding((ConstraintLayout) rootView, icon, container, text);
            }
        }
        // This shared throw covers both failed lookups, and getResourceName turns i into a
        // readable name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Inflates detached and adds the view to parent when attachToParent is true, which needs a
     * non-null parent.
     */
    public static ItemProductAttributeSelectorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_product_attribute_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
