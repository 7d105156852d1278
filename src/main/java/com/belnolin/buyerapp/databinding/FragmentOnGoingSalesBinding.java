/*
 * Gives typed references to the views of the ongoing-sales layout, whose root is a ViewFlipper: a
 * no-data include, a RecyclerView and a SwipeRefreshLayout. bind finds each by ID, wraps the
 * no-data view in its own binding and throws with the name of the first missing ID. The root
 * flipper is stored both as the private root returned by getRoot and as the public contentFlipper.
 */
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
import com.belnolin.buyerapp.R;

public final class FragmentOnGoingSalesBinding implements ViewBinding {

    @NonNull
    private final ViewFlipper rootView;
    /**
     * Refers to the same ViewFlipper as the root, not to a separate child.
     */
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
        // Lookup order is no-data, list, then refresh; i follows it so the exception names the
        // first ID not found.
        int i = R.id.no_data_fragment_on_going_sales;
        View viewFindViewById = ViewBindings.findChildViewById(view, R.id.no_data_fragment_on_going_sales);
        if (viewFindViewById != null) {
            CustomViewSalesManagementNoDataBinding customViewSalesManagementNoDataBindingBind = CustomViewSalesManagementNoDataBinding.bind(viewFindViewById);
            // The root is cast right after the no-data view is found, so a root that is not a
            // ViewFlipper throws ClassCastException before the list and refresh lookups run.
            ViewFlipper viewFlipper = (ViewFlipper) view;
            i = R.id.list_fragment_on_going_sales;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.list_fragment_on_going_sales);
            if (recyclerView != null) {
                i = R.id.refresh;
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.refresh);
                if (swipeRefreshLayout != null) {
                    // The same viewFlipper fills both the root parameter and the contentFlipper
                    // parameter.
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
        // Inflated unattached so bind receives the root; attaching afterwards needs a non-null
        // viewGroup when z is true.
        View inflate = layoutInflater.inflate(R.layout.fragment_on_going_sales, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
