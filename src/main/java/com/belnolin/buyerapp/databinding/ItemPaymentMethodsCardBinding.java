package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds a payment method row. contentLayout is not a separate child: it is the root
 * ConstraintLayout, the same object as root.
 */
public final class ItemPaymentMethodsCardBinding implements ViewBinding {
    public final View bottomDivider;
    public final ConstraintLayout contentLayout;
    public final View dividerView;
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;
    public final ProgressBar progressBar;
    public final RadioButton radioButton;
    private final ConstraintLayout root;
    public final AppCompatTextView titleText;

    private ItemPaymentMethodsCardBinding(ConstraintLayout rootView, View dividerView, AppCompatTextView titleText, ConstraintLayout contentLayout,
                                          AppCompatImageView firstImage, AppCompatTextView firstText,
                                          AppCompatImageView secondImage, AppCompatTextView secondText,
                                          ProgressBar progressBar, View bottomDivider, RadioButton radioButton) {
        this.root = rootView;
        this.dividerView = dividerView;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.firstImage = firstImage;
        this.firstText = firstText;
        this.secondImage = secondImage;
        this.secondText = secondText;
        this.progressBar = progressBar;
        this.bottomDivider = bottomDivider;
        this.radioButton = radioButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Each lookup is guarded in turn, so the first absent id ends the chain and is the one named
     * in the exception.
     */
    public static ItemPaymentMethodsCardBinding bind(View rootView) {
        int i = 2131362194;
        // Kept as a plain View with no cast, so any view class under this id is accepted.
        // bottomDivider is handled the same way.
        View dividerView = ViewBindings.findChildViewById(rootView, 2131362194);
        if (dividerView != null) {
            i = 2131362277;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131362277);
            if (titleText != null) {
                // Cast from rootView because findChildViewById cannot return the root. If the root
                // is not a ConstraintLayout, this fails with ClassCastException before the
                // remaining children are looked up.
                ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                i = 2131362282;
                AppCompatImageView firstImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131362282);
                if (firstImage != null) {
                    i = 2131362283;
                    AppCompatTextView firstText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131362283);
                    if (firstText != null) {
                        i = 2131362679;
                        AppCompatImageView secondImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131362679);
                        if (secondImage != null) {
                            i = 2131362819;
                            AppCompatTextView secondText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131362819);
                            if (secondText != null) {
                                i = 2131363229;
                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131363229);
                                if (progressBar != null) {
                                    i = 2131363529;
                                    View bottomDivider = ViewBindings.findChildViewById(rootView, 2131363529);
                                    if (bottomDivider != null) {
                                        i = 2131364106;
                                        RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(rootView, 2131364106);
                                        if (radioButton != null) {
                                            return new ItemPaymentMethodsCardBinding((ConstraintLayout) rootView, dividerView, titleText, contentLayout, firstImage, firstText, secondImage, secondText, progressBar, bottomDivider, radioButton);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. At that point i holds the id of that lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemPaymentMethodsCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the row itself. When attachToParent is
        // true, parent must be non-null for addView.
        View root = inflater.inflate(2131558919, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
