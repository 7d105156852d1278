/*
 * Binds a ConstraintLayout-rooted product carousel card with eight children: an image, a title, a
 * price container, used and new price texts, an advert type label, a discount percentage and
 * campaign details. Both inflate overloads create the layout and pass its root to bind. bind
 * resolves the eight children by id in a fixed order, then either constructs the binding or throws
 * naming the first id it could not find. The private constructor is the only place the public
 * final fields are set, so every instance holds all eight views.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_home_product_carousel, rooted at a ConstraintLayout.
 */
public final class ItemHomeProductCarouselBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productTitle;

  /**
   * A LinearLayout found by id container_product_prices; it is exposed apart from usedPrice and
   * newPrice, which are looked up on their own ids.
   */
  @NonNull
  public final LinearLayout containerProductPrices;

  @NonNull
  public final TextView usedPrice;

  @NonNull
  public final TextView newPrice;

  @NonNull
  public final TextView advertTypeLabel;

  @NonNull
  public final TextView discountPercent;

  @NonNull
  public final TextView campaignDetails;

  private ItemHomeProductCarouselBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView productImage, @NonNull TextView productTitle,
      @NonNull LinearLayout containerProductPrices, @NonNull TextView usedPrice,
      @NonNull TextView newPrice, @NonNull TextView advertTypeLabel,
      @NonNull TextView discountPercent, @NonNull TextView campaignDetails) {
    this.rootView = rootView;
    this.productImage = productImage;
    this.productTitle = productTitle;
    this.containerProductPrices = containerProductPrices;
    this.usedPrice = usedPrice;
    this.newPrice = newPrice;
    this.advertTypeLabel = advertTypeLabel;
    this.discountPercent = discountPercent;
    this.campaignDetails = campaignDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeProductCarouselBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeProductCarouselBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the ConstraintLayout itself is passed to bind; parent must be
    // non-null only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_product_carousel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeProductCarouselBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the fields; e.g. if used_price and discount_percent are both
    // absent, the break at used_price leaves id at used_price. Only that id is reported, and
    // discount_percent is never searched.
    missingId: {
      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_title;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.container_product_prices;
      LinearLayout containerProductPrices = ViewBindings.findChildViewById(rootView, id);
      if (containerProductPrices == null) {
        break missingId;
      }

      id = R.id.used_price;
      TextView usedPrice = ViewBindings.findChildViewById(rootView, id);
      if (usedPrice == null) {
        break missingId;
      }

      id = R.id.new_price;
      TextView newPrice = ViewBindings.findChildViewById(rootView, id);
      if (newPrice == null) {
        break missingId;
      }

      id = R.id.advert_type_label;
      TextView advertTypeLabel = ViewBindings.findChildViewById(rootView, id);
      if (advertTypeLabel == null) {
        break missingId;
      }

      id = R.id.discount_percent;
      TextView discountPercent = ViewBindings.findChildViewById(rootView, id);
      if (discountPercent == null) {
        break missingId;
      }

      id = R.id.campaign_details;
      TextView campaignDetails = ViewBindings.findChildViewById(rootView, id);
      if (campaignDetails == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ItemHomeProductCarouselBinding((ConstraintLayout) rootView, productImage,
          productTitle, containerProductPrices, usedPrice, newPrice, advertTypeLabel,
          discountPercent, campaignDetails);
    }
    // Reached only through a break; getResourceName turns the stored id into the name shown in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
