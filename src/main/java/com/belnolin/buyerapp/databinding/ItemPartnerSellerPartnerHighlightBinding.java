/*
 * Gives typed access to the views of the item_partner_seller_partner_highlight layout, whose root
 * is a ConstraintLayout. inflate creates the view tree and passes it to bind. bind checks nine
 * required children one after another and stops at the first one that is missing. A returned
 * binding therefore has every field non-null, and getRoot exposes the root that bind cast.
 */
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
import com.belnolin.buyerapp.R;

public final class ItemPartnerSellerPartnerHighlightBinding implements ViewBinding {
    public final CardView cardView;
    /**
     * Guideline is the ConstraintLayout helper view. Here it is only looked up and stored, but it
     * must still be present in the layout, or bind throws.
     */
    public final Guideline guideline;
    /**
     * Kept private and exposed through getRoot, whose return type narrows the ViewBinding result
     * to ConstraintLayout.
     */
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
     * Lookups run in a fixed order: card, guideline, three images, four texts, then the fourth
     * image last. Each one is nested inside the previous null check, so later ids are never
     * searched once one lookup fails.
     */
    public static ItemPartnerSellerPartnerHighlightBinding bind(View rootView) {
        // i records the id of the lookup in progress for the error message. For example, if the
        // first seven lookups succeed and the third text is absent, i equals
        // third_text_item_partner_seller_partner_highlight at the throw.
        int i = R.id.card_view;
        CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, R.id.card_view);
        if (cardView != null) {
            i = R.id.guideline_item_partner_seller_partner_highlight;
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline_item_partner_seller_partner_highlight);
            if (guideline != null) {
                i = R.id.first_image_item_partner_seller_partner_highlight;
                AppCompatImageView firstImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.first_image_item_partner_seller_partner_highlight);
                if (firstImage != null) {
                    i = R.id.second_image_item_partner_seller_partner_highlight;
                    AppCompatImageView secondImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.second_image_item_partner_seller_partner_highlight);
                    if (secondImage != null) {
                        i = R.id.third_image_item_partner_seller_partner_highlight;
                        AppCompatImageView thirdImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.third_image_item_partner_seller_partner_highlight);
                        if (thirdImage != null) {
                            i = R.id.first_text_item_partner_seller_partner_highlight;
                            AppCompatTextView firstText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.first_text_item_partner_seller_partner_highlight);
                            if (firstText != null) {
                                i = R.id.second_text_item_partner_seller_partner_highlight;
                                AppCompatTextView secondText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.second_text_item_partner_seller_partner_highlight);
                                if (secondText != null) {
                                    i = R.id.third_text_item_partner_seller_partner_highlight;
                                    AppCompatTextView thirdText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.third_text_item_partner_seller_partner_highlight);
                                    if (thirdText != null) {
                                        i = R.id.fourth_text_item_partner_seller_partner_highlight;
                                        AppCompatTextView fourthText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.fourth_text_item_partner_seller_partner_highlight);
                                        if (fourthText != null) {
                                            i = R.id.fourth_image_item_partner_seller_partner_highlight;
                                            AppCompatImageView fourthImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.fourth_image_item_partner_seller_partner_highlight);
                                            if (fourthImage != null) {
                                                // rootView is cast to ConstraintLayout only here,
                                                // after every child lookup has succeeded. A root of
                                                // the wrong type is therefore reported as
                                                // ClassCastException only when the whole layout is
                                                // otherwise complete.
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
        // This throw is shared by all nine failure paths. The exception type is
        // NullPointerException, and its message carries the resource name that getResourceName
        // gives for i.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * The layout is inflated detached, with parent used only for layout parameters. It is added by
     * hand when attachToParent is true, which needs a non-null parent, and bind then checks it.
     */
    public static ItemPartnerSellerPartnerHighlightBinding inflate(LayoutInflater
                                                                                           inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_partner_seller_partner_highlight, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
