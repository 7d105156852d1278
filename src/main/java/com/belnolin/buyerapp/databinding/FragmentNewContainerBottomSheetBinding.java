/*
 * Gives typed references to the four children of the new-container bottom-sheet layout: two image
 * views, a text view and a FragmentContainerView. An inflate overload creates the view tree, and
 * bind resolves each child by ID. bind returns a binding only when every child is found and
 * otherwise throws with the first missing ID's name. getRoot returns the ConstraintLayout root
 * that bind was given.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentNewContainerBottomSheetBinding implements ViewBinding {

    /**
     * Only a reference to the FragmentContainerView is kept; nothing in this binding places
     * content inside it.
     */
    @NonNull
    public final FragmentContainerView container;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView text;

    @NonNull
    public final AppCompatImageView secondaryIcon;

    /**
     * icon and secondaryIcon are both AppCompatImageView, so only argument position keeps them
     * apart: the view under first_image becomes icon and the one under image_view becomes
     * secondaryIcon.
     */
    private FragmentNewContainerBottomSheetBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatTextView appCompatTextView, @NonNull AppCompatImageView appCompatImageView2, @NonNull FragmentContainerView fragmentContainerView) {
        this.rootView = constraintLayout;
        this.icon = appCompatImageView;
        this.text = appCompatTextView;
        this.secondaryIcon = appCompatImageView2;
        this.container = fragmentContainerView;
    }

    @NonNull
    public static FragmentNewContainerBottomSheetBinding bind(@NonNull View view) {
        // Lookups run first_image, the title text, image_view, then container. i is updated before
        // each one, so if both image views were absent the message would name first_image, the
        // first one checked.
        int i = R.id.first_image;
        AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.first_image);
        if (appCompatImageView != null) {
            i = R.id.title_text_fragment_economic_operator_bottom_sheet;
            AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.title_text_fragment_economic_operator_bottom_sheet);
            if (appCompatTextView != null) {
                i = R.id.image_view;
                AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.image_view);
                if (appCompatImageView2 != null) {
                    i = R.id.container;
                    FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(view, R.id.container);
                    if (fragmentContainerView != null) {
                        // The ConstraintLayout cast runs only after all four lookups succeed; a
                        // different root type throws ClassCastException here.
                        return new FragmentNewContainerBottomSheetBinding((ConstraintLayout) view, appCompatImageView, appCompatTextView, appCompatImageView2, fragmentContainerView);
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static FragmentNewContainerBottomSheetBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentNewContainerBottomSheetBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The view is always inflated unattached so bind receives the new root. When z is true it
        // is then added to viewGroup, which must not be null.
        View inflate = layoutInflater.inflate(R.layout.fragment_new_container_bottom_sheet, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
