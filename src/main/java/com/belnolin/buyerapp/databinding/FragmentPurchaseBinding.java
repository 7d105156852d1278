/*
 * Binds the purchase list layout: a LinearLayout root holding a paging RecyclerView, a ViewFlipper
 * and an androidx Toolbar. inflate reaches bind, which looks up the three views in order and
 * either builds the binding or throws, naming the first missing id. Each call to bind builds a new
 * holder over the view tree it is given.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView;

/**
 * Implementation of the [ViewBinding] for the [R.layout.fragment_purchase] layout.
 */
public final class FragmentPurchaseBinding implements ViewBinding {
    /**
     * The root layout.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * The RecyclerView.
     */
    @NonNull
    public final PagingRecyclerView pagingRecyclerView;

    /**
     * The ViewFlipper.
     */
    @NonNull
    public final ViewFlipper flipper;

    /**
     * The toolbar.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Only bind calls this, and only after every view has been found.
     */
    private FragmentPurchaseBinding(@NonNull LinearLayout root, @NonNull PagingRecyclerView pagingRecyclerView, @NonNull ViewFlipper flipper, @NonNull Toolbar toolbar) {
        this.root = root;
        this.pagingRecyclerView = pagingRecyclerView;
        this.flipper = flipper;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; attaching, if asked, happens through addView
        // below.
        View root = inflater.inflate(R.layout.fragment_purchase, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null while attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPurchaseBinding bind(@NonNull View rootView) {
        int id;
        // A break here jumps to the throw, with id set to the lookup that failed.
        missingId:
        {
            id = R.id.paging_recycler_view_fragment_purchase;
            // findChildViewById is generic, so a view of another type with this id fails at the
            // assignment with ClassCastException rather than returning null.
            PagingRecyclerView pagingRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (pagingRecyclerView == null) {
                break missingId;
            }

            id = R.id.flipper_fragment_purchase;
            ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
            if (flipper == null) {
                break missingId;
            }

            // FragmentProductDetailsBinding uses the same id, where the view is taken as
            // CustomToolbar. Here the view must be an androidx Toolbar or the assignment throws
            // ClassCastException.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Casting to LinearLayout means the layout's top element must be a LinearLayout or a
            // subclass of it.
            return new FragmentPurchaseBinding((LinearLayout) rootView, pagingRecyclerView, flipper, toolbar);
        }
        // Example: with the flipper missing, id is R.id.flipper_fragment_purchase and its resource
        // name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
