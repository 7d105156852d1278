/*
 * Binds the product selector layout, whose only required child is a RecyclerView, to a typed
 * holder. Both inflate methods pass the inflated root to bind, which fails at once if the
 * RecyclerView is missing.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Implementation of the [ViewBinding] for the [R.layout.fragment_product_selector] layout.
 */
public final class FragmentProductSelectorBinding implements ViewBinding {
    /**
     * The root layout.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * The RecyclerView.
     */
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Reached only through bind, after the RecyclerView has been found.
     */
    private FragmentProductSelectorBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentProductSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProductSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_product_selector, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProductSelectorBinding bind(@NonNull View rootView) {
        // There is one required view, so this throws at once without a labelled block. The id
        // must match the RecyclerView's id in the layout, or every bind fails.
        int id = R.id.recycler_view_fragment_product_selector;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            // getResourceName gives the readable form of the id, for example
            // package:id/recycler_view_fragment_product_selector, for the exception message.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast to ConstraintLayout; any other top-level view type throws
        // ClassCastException here.
        return new FragmentProductSelectorBinding((ConstraintLayout) rootView, recyclerView);
    }
}
