/*
 * Gives typed access to the item_product_condition layout, whose ConstraintLayout root holds a
 * title text, an icon and a value text. bind looks them up in that order and returns a complete
 * binding, or throws naming the first missing id. inflate creates the tree, optionally attaches
 * it, and passes it to bind.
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

public final class ItemProductConditionBinding implements ViewBinding {
    public final ImageView icon;
    private final ConstraintLayout root;
    public final TextView titleText;
    /**
     * Declared as plain TextView, so any TextView subclass carrying the value_text id passes the
     * cast in bind.
     */
    public final TextView valueText;

    private ItemProductConditionBinding(ConstraintLayout rootView, TextView titleText, ImageView icon, TextView valueText) {
        this.root = rootView;
        this.titleText = titleText;
        this.icon = icon;
        this.valueText = valueText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ItemProductConditionBinding bind(View rootView) {
        // i follows the lookup in progress. For example, if the title and icon are found but
        // value_text is not, i equals value_text when the throw runs.
        int i = R.id.title_text_item_product_condition;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_text_item_product_condition);
        if (titleText != null) {
            i = R.id.icon_item_product_condition;
            ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.icon_item_product_condition);
            if (icon != null) {
                i = R.id.value_text;
                TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, R.id.value_text);
                if (valueText != null) {
                    // The root is cast to ConstraintLayout only after all three children are
                    // found.
                    return new ItemProductConditionBinding((ConstraintLayout) rootView, titleText, icon, valueText);
                }
            }
        }
        // This is the shared exit for all three failed lookups, with getResourceName converting i
        // into the message text.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Inflates detached so parent only provides layout parameters, and adds the view by hand when
     * attachToParent is true, which requires a non-null parent.
     */
    public static ItemProductConditionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_product_condition, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
