/*
 * Binds the fragment_selling_step layout, whose root is itself a RecyclerView, so bind makes no
 * child lookups: it casts the root and stores it as both rootView and sellingStepRecycler.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

public final class FragmentSellingStepBinding implements ViewBinding {

    private final RecyclerView rootView;

    /**
     * The same instance as rootView and getRoot.
     */
    public final RecyclerView sellingStepRecycler;

    private FragmentSellingStepBinding(RecyclerView recyclerView, RecyclerView recyclerView2) {
        this.rootView = recyclerView;
        this.sellingStepRecycler = recyclerView2;
    }

    /**
     * Throws NullPointerException with message rootView on a null view, and ClassCastException if
     * view is not a RecyclerView.
     */
    public static FragmentSellingStepBinding bind(View view) {
        if (view != null) {
            RecyclerView recyclerView = (RecyclerView) view;
            return new FragmentSellingStepBinding(recyclerView, recyclerView);
        }
        throw new NullPointerException("rootView");
    }

    public static FragmentSellingStepBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates unattached, then adds the view itself when z is true, which needs a non-null
     * viewGroup.
     */
    public static FragmentSellingStepBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.fragment_selling_step, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public RecyclerView getRoot() {
        return this.rootView;
    }
}
