/*
 * Binds a layout whose top element is the RecyclerView itself, so bind needs no child lookup and
 * only casts the view it is given.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

/**
 * Implementation of the [ViewBinding] for the [R.layout.fragment_rank_advantages] layout.
 */
public final class FragmentRankAdvantagesBinding implements ViewBinding {
    /**
     * Same object as recyclerView; both fields point at the layout's root.
     */
    @NonNull
    private final RecyclerView rootView;

    /**
     * The RecyclerView.
     */
    @NonNull
    public final RecyclerView recyclerView;

    private FragmentRankAdvantagesBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRankAdvantagesBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRankAdvantagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_rank_advantages, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRankAdvantagesBinding bind(@NonNull View rootView) {
        // The explicit check turns a null argument into a NullPointerException whose message names
        // the parameter, even though the parameter is annotated @NonNull.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout's root is any other view type.
        RecyclerView recyclerView = (RecyclerView) rootView;

        // Passes the same view twice, so getRoot() and recyclerView return the same instance.
        return new FragmentRankAdvantagesBinding((RecyclerView) rootView, recyclerView);
    }
}
