package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * rootView and contentFlipper refer to the same ViewFlipper object, as in the inventory binding.
 */
public final class FragmentOnGoingSalesBinding implements ViewBinding {

    @NonNull
    private final ViewFlipper rootView;
    @NonNull
    public final ViewFlipper contentFlipper;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final CustomViewSalesManagementNoDataBinding noData;
    @NonNull
    public final SwipeRefreshLayout refresh;

    private FragmentOnGoingSalesBinding(@NonNull ViewFlipper viewFlipper, @NonNull CustomViewSalesManagementNoDataBinding customViewSalesManagementNoDataBinding, @NonNull ViewFlipper viewFlipper2, @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefreshLayout) {
        this.rootView = viewFlipper;
        this.noData = customViewSalesManagementNoDataBinding;
        this.contentFlipper = viewFlipper2;
        this.list = recyclerView;
        this.refresh = swipeRefreshLayout;
    }

    @NonNull
    public static FragmentOnGoingSalesBinding bind(@NonNull View view) {
        // The root is cast right after the no-data include is found and bound, before the list or
        // refresh lookups. A root that is not a ViewFlipper throws ClassCastException whether or
        // not those later children exist.
        int i = 2131363473;
        View viewFindViewById = ViewBindings.findChildViewById(view, 2131363473);
        if (viewFindViewById != null) {
            CustomViewSalesManagementNoDataBinding customViewSalesManagementNoDataBindingBind = CustomViewSalesManagementNoDataBinding.bind(viewFindViewById);
            ViewFlipper viewFlipper = (ViewFlipper) view;
            i = 2131363517;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131363517);
            if (recyclerView != null) {
                i = 2131363518;
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, 2131363518);
                if (swipeRefreshLayout != null) {
                    // The same flipper is passed as both the first and the third argument.
                    return new FragmentOnGoingSalesBinding(viewFlipper, customViewSalesManagementNoDataBindingBind, viewFlipper, recyclerView, swipeRefreshLayout);
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static FragmentOnGoingSalesBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ViewFlipper getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentOnGoingSalesBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The view is inflated unattached and added to viewGroup only when z is true; viewGroup
        // must be non-null in that case.
        View inflate = layoutInflater.inflate(2131558703, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
