/*
 * Binds a product aspect row, a ConstraintLayout with a label, a value text and an icon. The root
 * is exposed twice, through getRoot and through aspectContainer. bind fills both from the same
 * cast view after the three child lookups succeed.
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

public final class ItemProductDetailsProductAspectBinding implements ViewBinding
{
    private final ConstraintLayout root;

    public final TextView label;

    public final TextView value;

    public final ImageView icon;

    /**
     * Same object as root. It is cast from the given view rather than found by id, because the
     * child lookups search below rootView and never match rootView itself.
     */
    public final ConstraintLayout aspectContainer;

    private ItemProductDetailsProductAspectBinding(ConstraintLayout rootView, TextView label, TextView value,
            ImageView icon, ConstraintLayout aspectContainer)
    {
        root = rootView;
        this.label = label;
        this.value = value;
        this.icon = icon;
        this.aspectContainer = aspectContainer;
    }

    @Override
    public ConstraintLayout getRoot()
    {
        return root;
    }

    public static ItemProductDetailsProductAspectBinding bind(View rootView)
    {
        int id;
        missingId:
        {
            // Lookups run label, then value, then icon. The first that returns null leaves its id
            // in id and jumps to the throw.
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label != null)
            {
                id = R.id.value;
                TextView value = ViewBindings.findChildViewById(rootView, id);
                if (value != null)
                {
                    id = R.id.icon;
                    ImageView icon = ViewBindings.findChildViewById(rootView, id);
                    if (icon != null)
                    {
                        // Reached only when all three children exist, so a root that is not a
                        // ConstraintLayout causes a ClassCastException only after the child checks
                        // pass.
                        ConstraintLayout aspectContainer = (ConstraintLayout) rootView;
                        return new ItemProductDetailsProductAspectBinding(aspectContainer, label, value, icon,
                                aspectContainer);
                    }
                    break missingId;
                }
                break missingId;
            }
        }
        // If value is missing, id still holds R.id.value and the message ends with that id's
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemProductDetailsProductAspectBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent)
    {
        // The root gets its layout params from parent without being attached. Attaching happens
        // only when attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.item_product_details_product_aspect, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }
}
