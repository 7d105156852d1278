package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds an item whose root is a ConstraintLayout with ten required children, including a
 * Guideline. All fields are non-null after a successful bind.
 */
public final class ItemPartnerSellerPartnerHighlightBinding implements ViewBinding {
    public final CardView cardView;
    public final Guideline guideline;
    private final ConstraintLayout root;
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;
    public final AppCompatImageView thirdImage;
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;
    public final AppCompatTextView thirdText;
    public final AppCompatTextView fourthText;
    public final AppCompatImageView fourthImage;

    private ItemPartnerSellerPartnerHighlightBinding(ConstraintLayout rootView, CardView cardView, Guideline guideline, AppCompatImageView firstImage, AppCompatImageView secondImage, AppCompatImageView thirdImage, AppCompatTextView firstText, AppCompatTextView secondText, AppCompatTextView thirdText, AppCompatTextView fourthText, AppCompatImageView fourthImage) {
        this.root = rootView;
        this.cardView = cardView;
        this.guideline = guideline;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fourthImage = fourthImage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Lookups run in a fixed order and stop at the first id that is absent. Only that id is
     * reported, even if later views are missing too. A view of the wrong class under a listed id
     * throws ClassCastException instead.
     */
    public static ItemPartnerSellerPartnerHighlightBinding bind(View rootView) {
        // Kept in step with each lookup so the single throw at the end can name the view that was
        // missing.
        int i = 2131362381;
        CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, 2131362381);
        if (cardView != null) {
            i = 2131362988;
            // The guideline is required like the visible views. Dropping it from the layout makes
            // every bind fail at this step.
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, 2131362988);
            if (guideline != null) {
                i = 2131363162;
                AppCompatImageView firstImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131363162);
                if (firstImage != null) {
                    i = 2131363163;
                    AppCompatImageView secondImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131363163);
                    if (secondImage != null) {
                        i = 2131363164;
                        AppCompatImageView thirdImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131363164);
                        if (thirdImage != null) {
                            i = 2131364617;
                            AppCompatTextView firstText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131364617);
                            if (firstText != null) {
                                i = 2131364618;
                                AppCompatTextView secondText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131364618);
                                if (secondText != null) {
                                    i = 2131364619;
                                    AppCompatTextView thirdText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131364619);
                                    if (thirdText != null) {
                                        i = 2131364620;
                                        AppCompatTextView fourthText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131364620);
                                        if (fourthText != null) {
                                            i = 2131364659;
                                            AppCompatImageView fourthImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131364659);
                                            if (fourthImage != null) {
                                                // The root's type is checked only by this cast,
                                                // after every child was found.
                                                return new ItemPartnerSellerPartnerHighlightBinding((ConstraintLayout) rootView, cardView, guideline, firstImage, secondImage, thirdImage, firstText, secondText, thirdText, fourthText, fourthImage);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException for an id it cannot resolve, and that
        // exception would replace this message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemPartnerSellerPartnerHighlightBinding inflate(LayoutInflater
                                                                                           inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so bind receives the item view rather than parent. parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(2131558918, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
