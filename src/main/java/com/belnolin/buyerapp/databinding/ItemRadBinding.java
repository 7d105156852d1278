/*
 * Binds the child views of an item_rad row to public final fields over a ConstraintLayout root:
 * one image, seven text views and a rating bar. inflate builds the tree, optionally adds it to a
 * parent, then calls bind. bind looks up each id in turn and either constructs the binding with
 * all of them or throws, naming the first id it could not find. Instances hold the views
 * themselves, not their contents, and their fields never change after construction.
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
 * Holds the views of R.layout.item_rad, rooted at a ConstraintLayout.
 */
public final class ItemRadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView rAdImage;

  @NonNull
  public final TextView rAdTitle;

  @NonNull
  public final TextView rAdCaption;

  @NonNull
  public final TextView rAdPrice;

  @NonNull
  public final TextView rAdCondition;

  @NonNull
  public final RatingBar rAdRating;

  @NonNull
  public final TextView rAdReviewsCount;

  @NonNull
  public final TextView rAdSellerName;

  @NonNull
  public final TextView rAdSellerType;

  /**
   * Private, and bind is its only caller, so every argument has already passed a null check.
   */
  private ItemRadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView rAdImage,
      @NonNull TextView rAdTitle, @NonNull TextView rAdCaption, @NonNull TextView rAdPrice,
      @NonNull TextView rAdCondition, @NonNull RatingBar rAdRating,
      @NonNull TextView rAdReviewsCount, @NonNull TextView rAdSellerName,
      @NonNull TextView rAdSellerType) {
    this.rootView = rootView;
    this.rAdImage = rAdImage;
    this.rAdTitle = rAdTitle;
    this.rAdCaption = rAdCaption;
    this.rAdPrice = rAdPrice;
    this.rAdCondition = rAdCondition;
    this.rAdRating = rAdRating;
    this.rAdReviewsCount = rAdReviewsCount;
    this.rAdSellerName = rAdSellerName;
    this.rAdSellerType = rAdSellerType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent, so no parent-specific layout params are
    // created for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rad, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: the first failed lookup breaks out to the throw below and skips the
    // remaining lookups. Lookup order therefore decides which id is reported when several are
    // missing. For example, if both r_ad_title and r_ad_price are absent, only r_ad_title appears
    // in the message.
    missingId: {
      id = R.id.r_ad_image;
      ImageView rAdImage = ViewBindings.findChildViewById(rootView, id);
      if (rAdImage == null) {
        break missingId;
      }

      id = R.id.r_ad_title;
      TextView rAdTitle = ViewBindings.findChildViewById(rootView, id);
      if (rAdTitle == null) {
        break missingId;
      }

      id = R.id.r_ad_caption;
      TextView rAdCaption = ViewBindings.findChildViewById(rootView, id);
      if (rAdCaption == null) {
        break missingId;
      }

      id = R.id.r_ad_price;
      TextView rAdPrice = ViewBindings.findChildViewById(rootView, id);
      if (rAdPrice == null) {
        break missingId;
      }

      id = R.id.r_ad_condition;
      TextView rAdCondition = ViewBindings.findChildViewById(rootView, id);
      if (rAdCondition == null) {
        break missingId;
      }

      id = R.id.r_ad_rating;
      RatingBar rAdRating = ViewBindings.findChildViewById(rootView, id);
      if (rAdRating == null) {
        break missingId;
      }

      id = R.id.r_ad_reviews_count;
      TextView rAdReviewsCount = ViewBindings.findChildViewById(rootView, id);
      if (rAdReviewsCount == null) {
        break missingId;
      }

      id = R.id.r_ad_seller_name;
      TextView rAdSellerName = ViewBindings.findChildViewById(rootView, id);
      if (rAdSellerName == null) {
        break missingId;
      }

      id = R.id.r_ad_seller_type;
      TextView rAdSellerType = ViewBindings.findChildViewById(rootView, id);
      if (rAdSellerType == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type raises
      // ClassCastException here rather than the missing-id exception.
      return new ItemRadBinding((ConstraintLayout) rootView, rAdImage, rAdTitle, rAdCaption,
          rAdPrice, rAdCondition, rAdRating, rAdReviewsCount, rAdSellerName, rAdSellerType);
    }
    // getResourceName returns the full package:type/entry form, such as
    // com.belnolin.buyerapp:id/r_ad_rating, which becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
