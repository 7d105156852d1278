/*
 * Gives typed access to the views of the item_product_with_favorite layout, a ConstraintLayout row
 * that shows product image and badges, headline and description, rating and review count,
 * availability, several price texts, seller logo and pickup distance. Instances come only from
 * bind, reached directly or through either inflate overload. bind resolves eighteen required ids
 * in a fixed order and stops at the first one it cannot find. Several fields are looked up by ids
 * whose names differ from the field names, so a field rename leaves its lookup unchanged and an id
 * rename has to be made in the lookup itself. Beyond the fields set once in the constructor the
 * class keeps no state.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_product_with_favorite, rooted at a ConstraintLayout.
 */
public final class ItemProductWithFavoriteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from id iv_product_thumbnail, not an id named after the field.
   */
  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ImageView crewBadge;

  @NonNull
  public final TextView saleBadge;

  @NonNull
  public final ImageView memoIcon;

  @NonNull
  public final TextView productHeadline;

  /**
   * Declared as LinearLayout but found through id fl_product_description_container; the cast
   * inside findChildViewById fails if the layout uses a different view type for that id.
   */
  @NonNull
  public final LinearLayout productDescriptionContainer;

  @NonNull
  public final TextView productDescription;

  @NonNull
  public final RatingBar reviewsRating;

  @NonNull
  public final TextView reviewsCount;

  @NonNull
  public final TextView availabilityStatus;

  @NonNull
  public final TextView crossedPrice;

  @NonNull
  public final TextView discountPercentage;

  @NonNull
  public final TextView buyboxPrice;

  @NonNull
  public final TextView bestPrice;

  @NonNull
  public final TextView alternativePrice;

  /**
   * Filled from id iv_product_bestadvert_seller_logo_contentdesc.
   */
  @NonNull
  public final ImageView sellerLogo;

  /**
   * Filled from id iv_product_pickup_icon.
   */
  @NonNull
  public final ImageView pickupIcon;

  @NonNull
  public final TextView pickupDistance;

  /**
   * Private; bind is the only caller, which guarantees every field is non-null once constructed.
   */
  private ItemProductWithFavoriteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView productImage, @NonNull ImageView crewBadge, @NonNull TextView saleBadge,
      @NonNull ImageView memoIcon, @NonNull TextView productHeadline,
      @NonNull LinearLayout productDescriptionContainer, @NonNull TextView productDescription,
      @NonNull RatingBar reviewsRating, @NonNull TextView reviewsCount,
      @NonNull TextView availabilityStatus, @NonNull TextView crossedPrice,
      @NonNull TextView discountPercentage, @NonNull TextView buyboxPrice,
      @NonNull TextView bestPrice, @NonNull TextView alternativePrice,
      @NonNull ImageView sellerLogo, @NonNull ImageView pickupIcon,
      @NonNull TextView pickupDistance) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.crewBadge = crewBadge;
    this.saleBadge = saleBadge;
    this.memoIcon = memoIcon;
    this.productHeadline = productHeadline;
    this.productDescriptionContainer = productDescriptionContainer;
    this.productDescription = productDescription;
    this.reviewsRating = reviewsRating;
    this.reviewsCount = reviewsCount;
    this.availabilityStatus = availabilityStatus;
    this.crossedPrice = crossedPrice;
    this.discountPercentage = discountPercentage;
    this.buyboxPrice = buyboxPrice;
    this.bestPrice = bestPrice;
    this.alternativePrice = alternativePrice;
    this.sellerLogo = sellerLogo;
    this.pickupIcon = pickupIcon;
    this.pickupDistance = pickupDistance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductWithFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductWithFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that root, rather than the parent, is what reaches bind;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_product_with_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductWithFavoriteBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so the exception after the block names the view that was
    // not found.
    int id;
    // Every lookup in this block breaks out on null, and the block's only normal exit is the
    // return at its end.
    missingId: {
      id = R.id.iv_product_thumbnail;
      // Returns null when no view below rootView carries the id; rootView itself is not matched.
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.crew_badge;
      ImageView crewBadge = ViewBindings.findChildViewById(rootView, id);
      if (crewBadge == null) {
        break missingId;
      }

      id = R.id.sale_badge;
      TextView saleBadge = ViewBindings.findChildViewById(rootView, id);
      if (saleBadge == null) {
        break missingId;
      }

      id = R.id.memo_icon;
      ImageView memoIcon = ViewBindings.findChildViewById(rootView, id);
      if (memoIcon == null) {
        break missingId;
      }

      id = R.id.product_headline;
      TextView productHeadline = ViewBindings.findChildViewById(rootView, id);
      if (productHeadline == null) {
        break missingId;
      }

      id = R.id.fl_product_description_container;
      // A LinearLayout and its child text view are both required; the container is checked first,
      // so if both are absent the message names fl_product_description_container.
      LinearLayout productDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (productDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.product_description;
      TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.reviews_rating;
      RatingBar reviewsRating = ViewBindings.findChildViewById(rootView, id);
      if (reviewsRating == null) {
        break missingId;
      }

      id = R.id.reviews_count;
      TextView reviewsCount = ViewBindings.findChildViewById(rootView, id);
      if (reviewsCount == null) {
        break missingId;
      }

      id = R.id.availability_status;
      TextView availabilityStatus = ViewBindings.findChildViewById(rootView, id);
      if (availabilityStatus == null) {
        break missingId;
      }

      id = R.id.crossed_price;
      TextView crossedPrice = ViewBindings.findChildViewById(rootView, id);
      if (crossedPrice == null) {
        break missingId;
      }

      id = R.id.discount_percentage;
      TextView discountPercentage = ViewBindings.findChildViewById(rootView, id);
      if (discountPercentage == null) {
        break missingId;
      }

      id = R.id.buybox_price;
      TextView buyboxPrice = ViewBindings.findChildViewById(rootView, id);
      if (buyboxPrice == null) {
        break missingId;
      }

      id = R.id.best_price;
      TextView bestPrice = ViewBindings.findChildViewById(rootView, id);
      if (bestPrice == null) {
        break missingId;
      }

      id = R.id.alternative_price;
      TextView alternativePrice = ViewBindings.findChildViewById(rootView, id);
      if (alternativePrice == null) {
        break missingId;
      }

      id = R.id.iv_product_bestadvert_seller_logo_contentdesc;
      // Example of order mattering: with both this view and pickup_distance absent, the loop
      // breaks here and the message names iv_product_bestadvert_seller_logo_contentdesc, not
      // pickup_distance.
      ImageView sellerLogo = ViewBindings.findChildViewById(rootView, id);
      if (sellerLogo == null) {
        break missingId;
      }

      id = R.id.iv_product_pickup_icon;
      ImageView pickupIcon = ViewBindings.findChildViewById(rootView, id);
      if (pickupIcon == null) {
        break missingId;
      }

      id = R.id.pickup_distance;
      TextView pickupDistance = ViewBindings.findChildViewById(rootView, id);
      if (pickupDistance == null) {
        break missingId;
      }

      // Cast throws ClassCastException if the root is not a ConstraintLayout. Arguments must
      // follow the constructor's parameter order, and with so many same-typed TextView and
      // ImageView parameters a swap would still compile.
      return new ItemProductWithFavoriteBinding((ConstraintLayout) rootView, productImage,
          crewBadge, saleBadge, memoIcon, productHeadline, productDescriptionContainer,
          productDescription, reviewsRating, reviewsCount, availabilityStatus, crossedPrice,
          discountPercentage, buyboxPrice, bestPrice, alternativePrice, sellerLogo, pickupIcon,
          pickupDistance);
    }
    // Only the first missing id is reported; getResourceName turns it into a name of the form
    // package:id/crossed_price when crossed_price is the one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
