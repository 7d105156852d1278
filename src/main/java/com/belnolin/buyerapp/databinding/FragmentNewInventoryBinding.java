/*
 * Gives typed references to the views of the new-inventory layout, whose root is a ViewFlipper.
 * bind resolves the no-data include, a banner view, a PagingRecyclerView and a SwipeRefreshLayout
 * by ID. It wraps the no-data view in its own binding and throws naming the first ID it cannot
 * find. The root flipper is stored twice: once as the private root for getRoot and once as the
 * public contentFlipper.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView;

public final class FragmentNewInventoryBinding implements ViewBinding {

    @NonNull
    private final ViewFlipper rootView;
    /**
     * Same object as rootView, so switching the displayed child through this field changes the
     * root view itself.
     */
    @NonNull
    public final ViewFlipper contentFlipper;
    @NonNull
    public final PagingRecyclerView list;
    @NonNull
    public final CustomViewSalesManagementNoDataBinding noData;
    @NonNull
    public final View banner;
    @NonNull
    public final SwipeRefreshLayout refresh;

    /**
     * bind passes the same ViewFlipper for both viewFlipper and viewFlipper2.
     */
    private FragmentNewInventoryBinding(@NonNull ViewFlipper viewFlipper, @NonNull CustomViewSalesManagementNoDataBinding customViewSalesManagementNoDataBinding, @NonNull View view, @NonNull ViewFlipper viewFlipper2, @NonNull PagingRecyclerView pagingRecyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = viewFlipper;
        this.noData = customViewSalesManagementNoDataBinding;
        this.banner = view;
        this.contentFlipper = viewFlipper2;
        this.list = pagingRecyclerView;
        this.refresh = swipeRefreshLayout;
    }

    @NonNull
    public static FragmentNewInventoryBinding bind(@NonNull View view) {
        int i = R.id.no_data;
        View viewFindViewById = ViewBindings.findChildViewById(view, R.id.no_data);
        if (viewFindViewById != null) {
            // The no-data view is bound as soon as it is found, before the remaining lookups.
            CustomViewSalesManagementNoDataBinding customViewSalesManagementNoDataBindingBind = CustomViewSalesManagementNoDataBinding.bind(viewFindViewById);
            i = R.id.banner;
            View viewFindViewById2 = ViewBindings.findChildViewById(view, R.id.banner);
            if (viewFindViewById2 != null) {
                // The root is cast after banner is found but before recycler_view and the refresh
                // layout are checked. A root that is not a ViewFlipper therefore throws
                // ClassCastException here, even if those later children are missing.
                ViewFlipper viewFlipper = (ViewFlipper) view;
                i = R.id.recycler_view;
                PagingRecyclerView pagingRecyclerView = (PagingRecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
                if (pagingRecyclerView != null) {
                    i = R.id.swipe_refresh_layout_fragment_memos;
                    SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.swipe_refresh_layout_fragment_memos);
                    if (swipeRefreshLayout != null) {
                        return new FragmentNewInventoryBinding(viewFlipper, customViewSalesManagementNoDataBindingBind, viewFindViewById2, viewFlipper, pagingRecyclerView, swipeRefreshLayout);
                    }
                }
            }
        }
        // i holds the last ID attempted, for example recycler_view when only the list is absent.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static FragmentNewInventoryBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ViewFlipper getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentNewInventoryBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated without attaching so that bind gets the ViewFlipper root; adding it to
        // viewGroup afterwards requires viewGroup to be non-null.
        View inflate = layoutInflater.inflate(R.layout.fragment_new_inventory, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
