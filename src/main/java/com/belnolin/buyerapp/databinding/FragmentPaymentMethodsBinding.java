/*
 * Gives typed references to the seven children of the payment-methods layout, whose root is a
 * ConstraintLayout: a button, a RecyclerView, an image view, a FrameLayout, an error-layout
 * include, a ViewFlipper and a DefaultToolbar. bind looks them up by ID in that order and wraps
 * the error-layout include in an ErrorLayoutBinding. It builds the binding only when all seven are
 * present; otherwise it throws with the resource name of the first missing ID. Either inflate
 * overload creates the view tree and hands its root to bind, and getRoot returns that root.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.toolbar.DefaultToolbar;

public final class FragmentPaymentMethodsBinding implements ViewBinding {

    /**
     * An AppCompatButton found under the loading_button ID.
     */
    @NonNull
    public final AppCompatButton button;

    @NonNull
    public final RecyclerView list;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frame;

    /**
     * Binding of the included error layout, whose own fields reach the views inside it.
     */
    @NonNull
    public final ErrorLayoutBinding errorLayout;

    @NonNull
    public final ViewFlipper flipper;

    /**
     * Filled from the view with ID text_view_fragment_club_r_pay_virtual_card_webview, cast to
     * AppCompatImageView.
     */
    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final DefaultToolbar toolbar;

    /**
     * Parameters follow bind's lookup order: the root comes first and the toolbar last.
     */
    private FragmentPaymentMethodsBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatButton appCompatButton, @NonNull RecyclerView recyclerView, @NonNull AppCompatImageView appCompatImageView, @NonNull FrameLayout frameLayout, @NonNull ErrorLayoutBinding errorLayoutBinding, @NonNull ViewFlipper viewFlipper, @NonNull DefaultToolbar defaultToolbar) {
        this.rootView = constraintLayout;
        this.button = appCompatButton;
        this.list = recyclerView;
        this.image = appCompatImageView;
        this.frame = frameLayout;
        this.errorLayout = errorLayoutBinding;
        this.flipper = viewFlipper;
        this.toolbar = defaultToolbar;
    }

    @NonNull
    public static FragmentPaymentMethodsBinding bind(@NonNull View view) {
        // i tracks the lookup in progress. Example: if every view up to the frame is found but the
        // error layout is not, the message names error_layout_fragment_payment_methods.
        int i = R.id.loading_button;
        AppCompatButton appCompatButton = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.loading_button);
        if (appCompatButton != null) {
            i = R.id.recycler_view_fragment_club_r_pay_select_card;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view_fragment_club_r_pay_select_card);
            if (recyclerView != null) {
                i = R.id.text_view_fragment_club_r_pay_virtual_card_webview;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.text_view_fragment_club_r_pay_virtual_card_webview);
                if (appCompatImageView != null) {
                    i = R.id.frame;
                    FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.frame);
                    if (frameLayout != null) {
                        i = R.id.error_layout_fragment_payment_methods;
                        View viewFindViewById = ViewBindings.findChildViewById(view, R.id.error_layout_fragment_payment_methods);
                        if (viewFindViewById != null) {
                            // The error-layout view is bound as soon as it is found, before the
                            // flipper and toolbar lookups.
                            ErrorLayoutBinding errorLayoutBindingBind = ErrorLayoutBinding.bind(viewFindViewById);
                            i = R.id.flipper_fragment_payment_methods;
                            ViewFlipper viewFlipper = (ViewFlipper) ViewBindings.findChildViewById(view, R.id.flipper_fragment_payment_methods);
                            if (viewFlipper != null) {
                                i = R.id.toolbar;
                                DefaultToolbar defaultToolbar = (DefaultToolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
                                if (defaultToolbar != null) {
                                    // The ConstraintLayout cast runs only after all seven lookups
                                    // succeed.
                                    return new FragmentPaymentMethodsBinding((ConstraintLayout) view, appCompatButton, recyclerView, appCompatImageView, frameLayout, errorLayoutBindingBind, viewFlipper, defaultToolbar);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the package:type/name form of the failing ID for the exception
        // text.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so inflate returns the root that bind needs. Adding it to
        // viewGroup is done by hand when z is true, and then needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.fragment_payment_methods, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
