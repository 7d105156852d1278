/*
 * Gives typed access to the views of the item_payment_methods_card layout, whose root is a
 * ConstraintLayout. bind looks up nine children by id in a fixed order and throws, naming the id,
 * at the first one it cannot find. The root itself is cast and stored twice, as both root and
 * contentLayout. inflate creates the tree, optionally attaches it, and delegates to bind.
 */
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
import com.belnolin.buyerapp.R;

public final class ItemPaymentMethodsCardBinding implements ViewBinding {
    /**
     * Typed as plain View, and bind does not cast it, so any view class carrying the
     * bottom_divider id satisfies the lookup.
     */
    public final View bottomDivider;
    /**
     * Refers to the same object as root. bind assigns the cast rootView to it rather than
     * searching for a child.
     */
    public final ConstraintLayout contentLayout;
    /**
     * Like bottomDivider, this is not cast, so only the presence of the divider_view id matters.
     */
    public final View dividerView;
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;
    public final ProgressBar progressBar;
    public final RadioButton radioButton;
    private final ConstraintLayout root;
    public final AppCompatTextView titleText;

    /**
     * The parameter order differs from the field declaration order, and bind passes arguments in
     * this order. Two image parameters and three text parameters share types, so a reordering that
     * is not matched in bind would still compile but would wire the wrong views.
     */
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

    public static ItemPaymentMethodsCardBinding bind(View rootView) {
        // i tracks the id being searched so the throw can name it. For example, if the progress
        // bar is missing, i equals progress_bar there.
        int i = R.id.divider_view;
        View dividerView = ViewBindings.findChildViewById(rootView, R.id.divider_view);
        if (dividerView != null) {
            i = R.id.title_text_fragment_payment_methods_delete_card;
            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.title_text_fragment_payment_methods_delete_card);
            if (titleText != null) {
                // The root is cast only after the divider and title lookups succeed. A
                // non-ConstraintLayout root that has both views throws ClassCastException here,
                // while a root missing the divider throws the missing-view error first.
                ConstraintLayout contentLayout = (ConstraintLayout) rootView;
                i = R.id.icon_fragment_payment_methods_delete_card;
                AppCompatImageView firstImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.icon_fragment_payment_methods_delete_card);
                if (firstImage != null) {
                    i = R.id.subtitle_fragment_payment_methods_delete_card;
                    AppCompatTextView firstText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.subtitle_fragment_payment_methods_delete_card);
                    if (firstText != null) {
                        i = R.id.text_view_fragment_club_r_pay_virtual_card_webview;
                        AppCompatImageView secondImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.text_view_fragment_club_r_pay_virtual_card_webview);
                        if (secondImage != null) {
                            i = R.id.second_text_item_payment_methods_card;
                            AppCompatTextView secondText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.second_text_item_payment_methods_card);
                            if (secondText != null) {
                                i = R.id.progress_bar;
                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress_bar);
                                if (progressBar != null) {
                                    i = R.id.bottom_divider;
                                    View bottomDivider = ViewBindings.findChildViewById(rootView, R.id.bottom_divider);
                                    if (bottomDivider != null) {
                                        i = R.id.radio_button;
                                        RadioButton radioButton = (RadioButton) ViewBindings.findChildViewById(rootView, R.id.radio_button);
                                        if (radioButton != null) {
                                            // rootView is cast again for root, giving the same
                                            // object already held in contentLayout.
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
        // Reached from any of the nine null checks. getResourceName converts the int in i into a
        // readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Inflates detached so parent only provides layout parameters. It adds the view when
     * attachToParent is true, which requires a non-null parent, and bind then validates the
     * children.
     */
    public static ItemPaymentMethodsCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_payment_methods_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
