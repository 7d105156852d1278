/*
 * Binds the host layout of the deposit wizard. bind casts the root to LinearLayout and finds each
 * child by id with findViewById, and inflate builds the layout and then binds it. Unlike the other
 * bindings here, a view the layout lacks is stored as null and does not end in an exception. Only
 * a null root is rejected.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.activity_complete_selling, the host of the deposit wizard: the
 * chrome (toolbar, step progress, product line), the steps' container and the continue button.
 */
public final class ActivityCompleteSellingBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final LinearLayout sellingChrome;
    public final Toolbar toolbar;
    public final ProgressBar sellingStepProgress;
    public final TextView sellingProductInfo;
    public final FrameLayout mainScreenFragmentContainer;
    public final FrameLayout sellingStepContinueContainer;
    public final Button sellingStepContinueButton;

    private ActivityCompleteSellingBinding(LinearLayout rootView, LinearLayout sellingChrome, Toolbar toolbar,
            ProgressBar sellingStepProgress, TextView sellingProductInfo, FrameLayout mainScreenFragmentContainer,
            FrameLayout sellingStepContinueContainer, Button sellingStepContinueButton) {
        this.rootView = rootView;
        this.sellingChrome = sellingChrome;
        this.toolbar = toolbar;
        this.sellingStepProgress = sellingStepProgress;
        this.sellingProductInfo = sellingProductInfo;
        this.mainScreenFragmentContainer = mainScreenFragmentContainer;
        this.sellingStepContinueContainer = sellingStepContinueContainer;
        this.sellingStepContinueButton = sellingStepContinueButton;
    }

    public static ActivityCompleteSellingBinding bind(View view) {
        // A null root is rejected with the message rootView before any cast or lookup.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        // findViewById searches the root and its descendants and returns null for an absent id.
        // Each result takes the type of its constructor parameter, so a view of another type fails
        // here with ClassCastException.
        return new ActivityCompleteSellingBinding((LinearLayout) view,
                view.findViewById(R.id.sellingChrome),
                view.findViewById(R.id.toolbar),
                view.findViewById(R.id.sellingStepProgress),
                view.findViewById(R.id.sellingProductInfo),
                view.findViewById(R.id.mainScreenFragmentContainer),
                view.findViewById(R.id.sellingStepContinueContainer),
                view.findViewById(R.id.sellingStepContinueButton));
    }

    public static ActivityCompleteSellingBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * The flag z adds the inflated root to viewGroup by hand. Inflation itself never attaches, so
     * bind always gets the layout's own root.
     */
    public static ActivityCompleteSellingBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.activity_complete_selling, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the root as a LinearLayout, the type it was cast to in bind.
     */
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
