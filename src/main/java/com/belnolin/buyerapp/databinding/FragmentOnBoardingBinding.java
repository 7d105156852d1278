/*
 * Gives typed references to the five children of the onboarding layout, whose root is a
 * LinearLayout: a title, an image, a divider view, a RecyclerView and a LoadingButton. bind finds
 * each one by ID in that order and constructs the binding only when all are present; otherwise it
 * throws with the resource name of the first missing ID. The inflate overloads create the tree and
 * pass its root to bind.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class FragmentOnBoardingBinding implements ViewBinding {

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final View divider;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LoadingButton button;

    /**
     * Filled from the view whose ID is back_button.
     */
    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatTextView title;

    /**
     * Arguments follow bind's lookup order, title first and button last, not the order in which
     * the fields are declared.
     */
    private FragmentOnBoardingBinding(@NonNull LinearLayout linearLayout, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatImageView appCompatImageView, @NonNull View view, @NonNull RecyclerView recyclerView, @NonNull LoadingButton loadingButton) {
        this.rootView = linearLayout;
        this.title = appCompatTextView;
        this.image = appCompatImageView;
        this.divider = view;
        this.list = recyclerView;
        this.button = loadingButton;
    }

    @NonNull
    public static FragmentOnBoardingBinding bind(@NonNull View view) {
        // i is reassigned before each lookup, so the exception after the nested ifs names the ID
        // whose lookup returned null. Example: it names list when title, back_button and
        // first_divider exist but the RecyclerView does not.
        int i = R.id.title_fragment_on_boarding;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.title_fragment_on_boarding);
        if (appCompatTextView != null) {
            i = R.id.back_button;
            AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.back_button);
            if (appCompatImageView != null) {
                i = R.id.first_divider;
                View viewFindViewById = ViewBindings.findChildViewById(view, R.id.first_divider);
                if (viewFindViewById != null) {
                    i = R.id.list;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.list);
                    if (recyclerView != null) {
                        i = R.id.button;
                        LoadingButton loadingButton = (LoadingButton) ViewBindings.findChildViewById(view, R.id.button);
                        if (loadingButton != null) {
                            // The LinearLayout cast happens only after every lookup succeeds; a
                            // different root type throws ClassCastException rather than the
                            // missing-view message.
                            return new FragmentOnBoardingBinding((LinearLayout) view, appCompatTextView, appCompatImageView, viewFindViewById, recyclerView, loadingButton);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static FragmentOnBoardingBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentOnBoardingBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot stays false so the returned view is the layout root that bind expects. With
        // z true, the root is added to viewGroup afterwards, so viewGroup must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.fragment_on_boarding, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
