/*
 * Binds a layout whose root view is itself the marketplace RecyclerView, so there are no children
 * to look up and bind only null-checks and casts the root.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.belnolin.buyerapp.R;

public final class ItemProductDetailsMarketplaceBinding implements ViewBinding
{
    private final RecyclerView root;

    public final RecyclerView marketplaceList;

    private ItemProductDetailsMarketplaceBinding(RecyclerView rootView, RecyclerView marketplaceList)
    {
        root = rootView;
        this.marketplaceList = marketplaceList;
    }

    @Override
    public RecyclerView getRoot()
    {
        return root;
    }

    public static ItemProductDetailsMarketplaceBinding bind(View rootView)
    {
        // No child lookup can fail here, so a null root is the only case reported, with the
        // message "rootView".
        if (rootView == null)
        {
            throw new NullPointerException("rootView");
        }

        RecyclerView marketplaceList = (RecyclerView) rootView;
        // root and marketplaceList are the same object, and both reach the one RecyclerView. A
        // root of any other type throws ClassCastException at the cast above.
        return new ItemProductDetailsMarketplaceBinding(marketplaceList, marketplaceList);
    }

    public static ItemProductDetailsMarketplaceBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent)
    {
        View root = inflater.inflate(R.layout.item_product_details_marketplace, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }
}
