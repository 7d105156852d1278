/*
 * Gives typed references to the eight children of the delete-card payment-methods layout, whose
 * root is a ConstraintLayout: four text views, two image views, a LinearLayoutCompat and a
 * LoadingButton. bind looks up every child by ID in a fixed order and constructs the binding only
 * when all eight are found. The first lookup that returns null ends the chain, and an exception
 * names that ID. The inflate overloads create the tree and pass its root to bind, and getRoot
 * returns it.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

import com.belnolin.buyerapp.common.view.button.LoadingButton;

/**
 * Instances come only from bind, because the constructor is private, and all fields are final.
 */
public final class FragmentPaymentMethodsDeleteCardBinding implements ViewBinding {

    @NonNull
    public final AppCompatTextView cardTitle;

    @NonNull
    public final AppCompatImageView closeIcon;

    @NonNull
    public final AppCompatTextView messageText;

    @NonNull
    public final LoadingButton deleteButton;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitle;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat container;

    /**
     * Four AppCompatTextView and two AppCompatImageView parameters share types, so only position
     * decides which field each view lands in. titleText gets the view under
     * title_text_fragment_payment_methods_delete_card, and cardTitle gets the one under
     * R.id.title.
     */
    private FragmentPaymentMethodsDeleteCardBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatTextView appCompatTextView, @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull AppCompatImageView appCompatImageView, @NonNull AppCompatTextView appCompatTextView2, @NonNull AppCompatImageView appCompatImageView2, @NonNull LoadingButton loadingButton, @NonNull AppCompatTextView appCompatTextView3, @NonNull AppCompatTextView appCompatTextView4) {
        this.rootView = constraintLayout;
        this.titleText = appCompatTextView;
        this.container = linearLayoutCompat;
        this.icon = appCompatImageView;
        this.subtitle = appCompatTextView2;
        this.closeIcon = appCompatImageView2;
        this.deleteButton = loadingButton;
        this.messageText = appCompatTextView3;
        this.cardTitle = appCompatTextView4;
    }

    @NonNull
    public static FragmentPaymentMethodsDeleteCardBinding bind(@NonNull View view) {
        // i is set before each lookup, so the message after the chain names the exact ID that
        // failed. Example: it names delete_button when every view before it exists but the
        // LoadingButton does not.
        int i = R.id.title_text_fragment_payment_methods_delete_card;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.title_text_fragment_payment_methods_delete_card);
        if (appCompatTextView != null) {
            i = R.id.container_fragment_payment_methods_delete_card;
            LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.container_fragment_payment_methods_delete_card);
            if (linearLayoutCompat != null) {
                i = R.id.icon_fragment_payment_methods_delete_card;
                AppCompatImageView appCompatImageView = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.icon_fragment_payment_methods_delete_card);
                if (appCompatImageView != null) {
                    i = R.id.subtitle_fragment_payment_methods_delete_card;
                    AppCompatTextView appCompatTextView2 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.subtitle_fragment_payment_methods_delete_card);
                    if (appCompatTextView2 != null) {
                        i = R.id.image_view;
                        // The view under image_view becomes closeIcon, while the one under
                        // icon_fragment_payment_methods_delete_card becomes icon.
                        AppCompatImageView appCompatImageView2 = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.image_view);
                        if (appCompatImageView2 != null) {
                            i = R.id.delete_button;
                            LoadingButton loadingButton = (LoadingButton) ViewBindings.findChildViewById(view, R.id.delete_button);
                            if (loadingButton != null) {
                                i = R.id.message_text;
                                AppCompatTextView appCompatTextView3 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.message_text);
                                if (appCompatTextView3 != null) {
                                    // The layout's view must carry this resource ID, or the
                                    // lookup returns null and the message names it.
                                    i = R.id.title;
                                    AppCompatTextView appCompatTextView4 = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.title);
                                    if (appCompatTextView4 != null) {
                                        // Reached only when all eight lookups succeed; a root that
                                        // is not a ConstraintLayout throws ClassCastException here
                                        // instead of the missing-view message.
                                        return new FragmentPaymentMethodsDeleteCardBinding((ConstraintLayout) view, appCompatTextView, linearLayoutCompat, appCompatImageView, appCompatTextView2, appCompatImageView2, loadingButton, appCompatTextView3, appCompatTextView4);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName expands the integer ID into its package:type/name form for the message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static FragmentPaymentMethodsDeleteCardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Passes a null parent, so the root element's layout attributes have no parent to be
        // resolved against and are not applied.
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentPaymentMethodsDeleteCardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated with attachToRoot false so the result is the layout root that bind expects.
        // When z is true the root is added to viewGroup afterwards, so viewGroup must then be
        // non-null.
        View inflate = layoutInflater.inflate(R.layout.fragment_payment_methods_delete_card, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
