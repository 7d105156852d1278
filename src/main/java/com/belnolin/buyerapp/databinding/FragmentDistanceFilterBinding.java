/*
 * Binds the single RecyclerView of fragment_distance_filter, which sits under a LinearLayout root,
 * to the field filterList; bind throws naming recycler_view when that view is absent.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentDistanceFilterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The field name differs from its id, recycler_view. The economic operator sheet uses the same
     * id name, but each binding searches only under its own root.
     */
    @NonNull
    public final RecyclerView filterList;

    private FragmentDistanceFilterBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView filterList) {
        this.rootView = rootView;
        this.filterList = filterList;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDistanceFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDistanceFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_distance_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDistanceFilterBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.recycler_view;
            // With a single lookup, a missing list is the only break to the throw.
            RecyclerView filterList = ViewBindings.findChildViewById(rootView, id);
            if (filterList == null) {
                break missingId;
            }

            // Fails with a ClassCastException if the root element is not a LinearLayout.
            return new FragmentDistanceFilterBinding((LinearLayout) rootView, filterList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
