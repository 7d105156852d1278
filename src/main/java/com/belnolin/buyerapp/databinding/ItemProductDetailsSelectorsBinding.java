/*
 * Binds the selectors item, a ConstraintLayout holding two option rows, each with a label, plus a
 * divider. The root itself doubles as selectorsContainer, and bind fills both from one cast before
 * it checks five children in order. The first missing child stops the checks and is reported by
 * resource name in the thrown exception.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemProductDetailsSelectorsBinding implements ViewBinding
{
    private final ConstraintLayout root;

    /**
     * Same object as root; it comes from casting the given view, not from an id lookup.
     */
    public final ConstraintLayout selectorsContainer;

    /**
     * Container for the first option group. bind only finds it and does not add anything to it.
     */
    public final LinearLayout firstOptions;

    public final TextView firstLabel;

    public final LinearLayout secondOptions;

    public final TextView secondLabel;

    public final View divider;

    private ItemProductDetailsSelectorsBinding(ConstraintLayout rootView, ConstraintLayout selectorsContainer,
            LinearLayout firstOptions, TextView firstLabel, LinearLayout secondOptions, TextView secondLabel,
            View divider)
    {
        root = rootView;
        this.selectorsContainer = selectorsContainer;
        this.firstOptions = firstOptions;
        this.firstLabel = firstLabel;
        this.secondOptions = secondOptions;
        this.secondLabel = secondLabel;
        this.divider = divider;
    }

    @Override
    public ConstraintLayout getRoot()
    {
        return root;
    }

    public static ItemProductDetailsSelectorsBinding bind(View rootView)
    {
        int id;
        missingId:
        {
            // The cast comes before any lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException even when children are missing.
            ConstraintLayout selectorsContainer = (ConstraintLayout) rootView;
            id = R.id.first_options;
            LinearLayout firstOptions = ViewBindings.findChildViewById(rootView, id);
            if (firstOptions != null)
            {
                // The labels and the divider use ids that carry the layout's name as a suffix,
                // while the option rows use plain ids.
                id = R.id.first_label_item_product_details_selectors;
                TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
                if (firstLabel != null)
                {
                    id = R.id.second_options;
                    LinearLayout secondOptions = ViewBindings.findChildViewById(rootView, id);
                    if (secondOptions != null)
                    {
                        id = R.id.second_label_item_product_details_selectors;
                        TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
                        if (secondLabel != null)
                        {
                            id = R.id.divider_item_product_details_selectors;
                            View divider = ViewBindings.findChildViewById(rootView, id);
                            if (divider != null)
                            {
                                // The cast root is passed twice, once as root and once as
                                // selectorsContainer.
                                return new ItemProductDetailsSelectorsBinding(selectorsContainer, selectorsContainer,
                                        firstOptions, firstLabel, secondOptions, secondLabel, divider);
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
        }
        // If firstOptions and firstLabel are present but secondOptions is absent, id holds
        // R.id.second_options and the message names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemProductDetailsSelectorsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent)
    {
        // parent supplies layout params. The root is added to parent only when attachToParent is
        // true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.item_product_details_selectors, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }
}
