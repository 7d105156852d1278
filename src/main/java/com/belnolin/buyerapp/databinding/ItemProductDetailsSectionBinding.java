/*
 * Binds a section header row, a ConstraintLayout with an icon, a divider and a title. bind finds
 * the three children in order (icon, divider, title) and throws with the resource name of the
 * first missing id. inflate creates the layout and hands it to bind.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class ItemProductDetailsSectionBinding implements ViewBinding
{
    private final ConstraintLayout root;

    public final AppCompatImageView icon;

    /**
     * Plain View, so only generic view properties such as visibility are available on it.
     */
    public final View divider;

    public final AppCompatTextView title;

    private ItemProductDetailsSectionBinding(ConstraintLayout rootView, AppCompatImageView icon, View divider,
            AppCompatTextView title)
    {
        root = rootView;
        this.icon = icon;
        this.divider = divider;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot()
    {
        return root;
    }

    public static ItemProductDetailsSectionBinding bind(View rootView)
    {
        int id;
        missingId:
        {
            // The icon id carries the layout's name as a suffix, while the divider and title use
            // unsuffixed ids.
            id = R.id.icon_item_product_details_section;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null)
            {
                id = R.id.divider;
                View divider = ViewBindings.findChildViewById(rootView, id);
                if (divider != null)
                {
                    // This id must match the id on the title view in this layout.
                    id = R.id.title;
                    AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
                    if (title != null)
                    {
                        // All three children are non-null at this point. The cast assumes a
                        // ConstraintLayout root and throws ClassCastException otherwise.
                        return new ItemProductDetailsSectionBinding((ConstraintLayout) rootView, icon, divider, title);
                    }
                    break missingId;
                }
                break missingId;
            }
        }
        // id still holds the id of the failed lookup; for example, it holds R.id.divider if the
        // icon was found but the divider was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemProductDetailsSectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent)
    {
        // With attachToParent set to true, the root is added to parent after inflation, so parent
        // must then be non-null.
        View root = inflater.inflate(R.layout.item_product_details_section, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }
}
