/*
 * Binds the fragment_selling_step_bottom_sheet layout, whose root is a FragmentContainerView. bind
 * casts that root and stores it as both rootView and fragmentContainer, with no child lookups.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

public final class FragmentSellingStepBottomSheetBinding implements ViewBinding {

    private final FragmentContainerView rootView;

    /**
     * The same instance as rootView, so fragments placed through this field fill the whole layout.
     */
    public final FragmentContainerView fragmentContainer;

    private FragmentSellingStepBottomSheetBinding(FragmentContainerView fragmentContainerView, FragmentContainerView fragmentContainerView2) {
        this.rootView = fragmentContainerView;
        this.fragmentContainer = fragmentContainerView2;
    }

    /**
     * Throws NullPointerException with message rootView on a null view, and ClassCastException if
     * view is not a FragmentContainerView.
     */
    public static FragmentSellingStepBottomSheetBinding bind(View view) {
        if (view != null) {
            FragmentContainerView fragmentContainerView = (FragmentContainerView) view;
            return new FragmentSellingStepBottomSheetBinding(fragmentContainerView, fragmentContainerView);
        }
        throw new NullPointerException("rootView");
    }

    public static FragmentSellingStepBottomSheetBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates without attaching, adds the view to viewGroup when z is true, and then binds it. z
     * true with a null viewGroup throws at addView.
     */
    public static FragmentSellingStepBottomSheetBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.fragment_selling_step_bottom_sheet, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public FragmentContainerView getRoot() {
        return this.rootView;
    }
}
