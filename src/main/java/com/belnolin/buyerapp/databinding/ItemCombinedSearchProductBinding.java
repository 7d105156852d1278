/*
 * Gives typed access to a product item: an image, a headline, a RatingBar, a review count and two
 * price texts, all under a ConstraintLayout root. inflate creates the view tree and passes it to
 * bind; bind resolves the six children in declaration order. If any lookup returns null, bind
 * stops and throws a NullPointerException naming that id, so a returned binding has all six fields
 * non-null. The class only holds references; filling in text, images and ratings is done by its
 * callers.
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
 * Holds the views of R.layout.item_combined_search_product, rooted at a ConstraintLayout.
 */
public final class ItemCombinedSearchProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productHeadline;

  /**
   * Typed as RatingBar; if a view of another type carried this id, the typed lookup in bind would
   * fail with ClassCastException at the assignment.
   */
  @NonNull
  public final RatingBar productRatingBar;

  @NonNull
  public final TextView productReviewCount;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productUsedPrice;

  private ItemCombinedSearchProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView productImage, @NonNull TextView productHeadline,
      @NonNull RatingBar productRatingBar, @NonNull TextView productReviewCount,
      @NonNull TextView productPrice, @NonNull TextView productUsedPrice) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.productHeadline = productHeadline;
    this.productRatingBar = productRatingBar;
    this.productReviewCount = productReviewCount;
    this.productPrice = productPrice;
    this.productUsedPrice = productUsedPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCombinedSearchProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCombinedSearchProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so parent only supplies layout params; the
    // addView below attaches the root and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_combined_search_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCombinedSearchProductBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each of the six lookups, so a break leaves it on the first missing
    // view; for example, if product_price is absent after the first four succeed, the exception
    // names product_price and product_used_price is never searched.
    missingId: {
      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_headline;
      TextView productHeadline = ViewBindings.findChildViewById(rootView, id);
      if (productHeadline == null) {
        break missingId;
      }

      id = R.id.product_rating_bar;
      RatingBar productRatingBar = ViewBindings.findChildViewById(rootView, id);
      if (productRatingBar == null) {
        break missingId;
      }

      id = R.id.product_review_count;
      TextView productReviewCount = ViewBindings.findChildViewById(rootView, id);
      if (productReviewCount == null) {
        break missingId;
      }

      id = R.id.product_price;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.product_used_price;
      TextView productUsedPrice = ViewBindings.findChildViewById(rootView, id);
      if (productUsedPrice == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; otherwise this throws
      // ClassCastException before any binding is returned.
      return new ItemCombinedSearchProductBinding((ConstraintLayout) rootView, productImage,
          productHeadline, productRatingBar, productReviewCount, productPrice, productUsedPrice);
    }
    // getResourceName converts the failing id into its name for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
