/*
 * Binds the pagination item, a ConstraintLayout with a divider, a page icon and a FrameLayout
 * container. inflate creates the layout and passes it to bind. bind checks the three children in
 * order and throws, naming the first missing one, before it builds the binding.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemProductDetailsPaginationBinding implements ViewBinding
{
    private final ConstraintLayout root;

    /**
     * Typed only as View, so callers get generic view properties but no widget-specific methods.
     */
    public final View divider;

    public final ImageView pageIcon;

    /**
     * A FrameLayout found by an id that carries the layout's name as a suffix.
     */
    public final FrameLayout container;

    private ItemProductDetailsPaginationBinding(ConstraintLayout rootView, View divider, ImageView pageIcon,
            FrameLayout container)
    {
        root = rootView;
        this.divider = divider;
        this.pageIcon = pageIcon;
        this.container = container;
    }

    @Override
    public ConstraintLayout getRoot()
    {
        return root;
    }

    public static ItemProductDetailsPaginationBinding bind(View rootView)
    {
        int id;
        missingId:
        {
            // The order of these checks decides which id the exception reports when several
            // children are missing: divider first, then page icon, then container.
            id = R.id.divider_item_product_details_pagination;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null)
            {
                id = R.id.page_icon;
                ImageView pageIcon = ViewBindings.findChildViewById(rootView, id);
                if (pageIcon != null)
                {
                    id = R.id.container_item_product_details_pagination;
                    FrameLayout container = ViewBindings.findChildViewById(rootView, id);
                    if (container != null)
                    {
                        // The cast happens only after all three children are found, so a wrong
                        // root type is reported only when every child is present.
                        return new ItemProductDetailsPaginationBinding((ConstraintLayout) rootView, divider, pageIcon,
                                container);
                    }
                    break missingId;
                }
                break missingId;
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemProductDetailsPaginationBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent)
    {
        // attachToParent set to true needs a non-null parent, because the root is added to parent
        // by hand after inflation.
        View root = inflater.inflate(R.layout.item_product_details_pagination, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }
}
