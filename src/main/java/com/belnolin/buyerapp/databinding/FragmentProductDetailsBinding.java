/*
 * Holds typed references to the views of the product details layout: a custom toolbar, a nested
 * eshop toolbar binding, a nested search toolbar binding, a linear container and a RecyclerView.
 * Both inflate methods end in bind, and a view tree inflated elsewhere can also be passed to bind
 * directly. bind looks up each required view by id in a fixed order and builds the binding only
 * when all are present; otherwise it throws, naming the first id it could not find.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.toolbar.CustomToolbar;

/**
 * Implementation of the [ViewBinding] for the [R.layout.fragment_product_details] layout.
 */
public final class FragmentProductDetailsBinding implements ViewBinding {
    /**
     * The root layout.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * The eshop toolbar.
     */
    @NonNull
    public final ToolbarEshopBinding toolbarEshop;

    /**
     * The LinearLayoutCompat container.
     */
    @NonNull
    public final LinearLayoutCompat linearLayout;

    /**
     * The RecyclerView.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * The search toolbar.
     */
    @NonNull
    public final SearchToolbarBinding searchToolbar;

    /**
     * The custom toolbar.
     */
    @NonNull
    public final CustomToolbar toolbar;

    /**
     * Private so that instances come only from bind, which has already found every argument in the
     * layout.
     */
    private FragmentProductDetailsBinding(@NonNull ConstraintLayout root, @NonNull ToolbarEshopBinding toolbarEshop, @NonNull LinearLayoutCompat linearLayout, @NonNull RecyclerView recyclerView, @NonNull SearchToolbarBinding searchToolbar, @NonNull CustomToolbar toolbar) {
        this.root = root;
        this.toolbarEshop = toolbarEshop;
        this.linearLayout = linearLayout;
        this.recyclerView = recyclerView;
        this.searchToolbar = searchToolbar;
        this.toolbar = toolbar;
    }

    /**
     * Returns the same view object that bind received, typed as ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no container to take layout params from and is not
     * attached.
     */
    @NonNull
    public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for the root from the parent's
        // type, while false keeps it detached; attaching is done below only when asked.
        View root = inflater.inflate(R.layout.fragment_product_details, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null, since addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductDetailsBinding bind(@NonNull View rootView) {
        int id;
        // Every break from this labelled block skips the return and goes to the throw below, with
        // id still holding the id that was being looked up.
        missingId:
        {
            id = R.id.toolbar_eshop;
            // findChildViewById returns null when no view under rootView has the id, and that is
            // the only case that breaks out; a view of the wrong type fails at the assignment with
            // ClassCastException instead.
            View toolbarEshopContainer = ViewBindings.findChildViewById(rootView, id);
            if (toolbarEshopContainer == null) {
                break missingId;
            }
            // The nested binding is built before the remaining lookups; if its bind throws, the
            // views after it are never searched.
            ToolbarEshopBinding toolbarEshop = ToolbarEshopBinding.bind(toolbarEshopContainer);

            id = R.id.linear_layout;
            LinearLayoutCompat linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.search_toolbar;
            View searchToolbar = ViewBindings.findChildViewById(rootView, id);
            if (searchToolbar == null) {
                break missingId;
            }
            SearchToolbarBinding binding_searchToolbar = SearchToolbarBinding.bind(searchToolbar);

            id = R.id.toolbar;
            CustomToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's top view is not a
            // ConstraintLayout; it runs only after all five lookups succeed.
            return new FragmentProductDetailsBinding((ConstraintLayout) rootView, toolbarEshop, linearLayout, recyclerView, binding_searchToolbar, toolbar);
        }
        // Only the first missing view is reported: if linear_layout is absent, id is
        // R.id.linear_layout and the message ends with its full resource name, of the form
        // package:id/linear_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
