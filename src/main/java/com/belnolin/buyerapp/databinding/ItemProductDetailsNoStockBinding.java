/*
 * Binds a layout made of a single TextView that is both root and message, so bind only null-checks
 * and casts the given view.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import com.belnolin.buyerapp.R;

public final class ItemProductDetailsNoStockBinding implements ViewBinding
{
    private final TextView root;

    public final TextView messageText;

    /**
     * Both arguments are the same TextView, so root and messageText always refer to one view.
     */
    private ItemProductDetailsNoStockBinding(TextView rootView, TextView messageText)
    {
        root = rootView;
        this.messageText = messageText;
    }

    @Override
    public TextView getRoot()
    {
        return root;
    }

    public static ItemProductDetailsNoStockBinding bind(View rootView)
    {
        if (rootView == null)
        {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here, rather than the
        // missing-view exception used by layouts that have children.
        TextView messageText = (TextView) rootView;
        return new ItemProductDetailsNoStockBinding(messageText, messageText);
    }

    public static ItemProductDetailsNoStockBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.item_product_details_no_stock, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }
}
