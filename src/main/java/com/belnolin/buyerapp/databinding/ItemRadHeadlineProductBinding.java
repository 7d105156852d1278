/*
 * Binds an item_rad_headline_product card over a ConstraintLayout root: an image, a title, a
 * rating bar, reviews text and a nested price binding. bind resolves the four direct views, then
 * finds the price view by id and delegates it to ItemRadHeadlineProductPriceConditionBinding.bind.
 * The nested binding therefore wraps a view that already lives inside this tree. Callers reach the
 * price TextView through rAdProductPrice.getRoot().
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_rad_headline_product, rooted at a ConstraintLayout.
 */
public final class ItemRadHeadlineProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView rAdProductImage;

  @NonNull
  public final TextView rAdProductTitle;

  @NonNull
  public final RatingBar rAdProductRating;

  @NonNull
  public final TextView rAdProductReviews;

  /**
   * Holds a nested binding rather than a view; its root is the view found under
   * r_ad_product_price.
   */
  @NonNull
  public final ItemRadHeadlineProductPriceConditionBinding rAdProductPrice;

  private ItemRadHeadlineProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rAdProductImage, @NonNull TextView rAdProductTitle,
      @NonNull RatingBar rAdProductRating, @NonNull TextView rAdProductReviews,
      @NonNull ItemRadHeadlineProductPriceConditionBinding rAdProductPrice) {
    this.rootView = rootView;
    this.rAdProductImage = rAdProductImage;
    this.rAdProductTitle = rAdProductTitle;
    this.rAdProductRating = rAdProductRating;
    this.rAdProductReviews = rAdProductReviews;
    this.rAdProductPrice = rAdProductPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadHeadlineProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadHeadlineProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rad_headline_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadHeadlineProductBinding bind(@NonNull View rootView) {
    int id;
    // The five ids are checked in order, and the first absent one is named in the thrown
    // exception. For example, a missing r_ad_product_rating stops the search before the reviews
    // and price ids are tried.
    missingId: {
      id = R.id.r_ad_product_image;
      ImageView rAdProductImage = ViewBindings.findChildViewById(rootView, id);
      if (rAdProductImage == null) {
        break missingId;
      }

      id = R.id.r_ad_product_title;
      TextView rAdProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (rAdProductTitle == null) {
        break missingId;
      }

      id = R.id.r_ad_product_rating;
      RatingBar rAdProductRating = ViewBindings.findChildViewById(rootView, id);
      if (rAdProductRating == null) {
        break missingId;
      }

      id = R.id.r_ad_product_reviews;
      TextView rAdProductReviews = ViewBindings.findChildViewById(rootView, id);
      if (rAdProductReviews == null) {
        break missingId;
      }

      id = R.id.r_ad_product_price;
      // Looked up as a plain View because only its id matters here. The nested bind performs the
      // cast to TextView, so a non-TextView at this id fails there with ClassCastException.
      View rAdProductPrice = ViewBindings.findChildViewById(rootView, id);
      if (rAdProductPrice == null) {
        break missingId;
      }
      // The nested bind resolves no child ids, so this step cannot raise the missing-id exception;
      // the null check above already covered the only view it needs.
      ItemRadHeadlineProductPriceConditionBinding binding_rAdProductPrice = ItemRadHeadlineProductPriceConditionBinding.bind(rAdProductPrice);

      return new ItemRadHeadlineProductBinding((ConstraintLayout) rootView, rAdProductImage,
          rAdProductTitle, rAdProductRating, rAdProductReviews, binding_rAdProductPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
