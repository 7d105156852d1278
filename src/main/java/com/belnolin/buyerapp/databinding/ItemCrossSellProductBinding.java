/*
 * Gives typed access to a product card with an image, five text views (title, price, crossed
 * price, discount and shipping cost) and a cart control made of a FrameLayout, two icons and a
 * progress bar. The class only collects these views; which icon or loader is visible at a given
 * time is left to its callers. Views come from inflate, which delegates to bind, or from bind on
 * an existing view. bind resolves all ten children in declaration order and throws a
 * NullPointerException naming the first id it fails to find, so a returned binding has every field
 * non-null.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_cross_sell_product, rooted at a ConstraintLayout.
 */
public final class ItemCrossSellProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView crossSellImage;

  @NonNull
  public final TextView crossSellTitle;

  @NonNull
  public final TextView crossSellPrice;

  @NonNull
  public final TextView crossSellCrossedPrice;

  @NonNull
  public final TextView crossSellDiscount;

  @NonNull
  public final TextView crossSellShippingCost;

  /**
   * Found by its own id like the other children, so it is a separate view from the
   * ConstraintLayout that getRoot returns.
   */
  @NonNull
  public final FrameLayout crossSellCartButton;

  /**
   * This icon and crossSellCheckIcon are two distinct ImageViews with separate ids; bind fails if
   * either one is absent.
   */
  @NonNull
  public final ImageView crossSellCartIcon;

  @NonNull
  public final ImageView crossSellCheckIcon;

  /**
   * The lookup below is typed as ProgressBar, so a view of another type under this id fails with
   * ClassCastException at that assignment.
   */
  @NonNull
  public final ProgressBar crossSellLoader;

  private ItemCrossSellProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView crossSellImage, @NonNull TextView crossSellTitle,
      @NonNull TextView crossSellPrice, @NonNull TextView crossSellCrossedPrice,
      @NonNull TextView crossSellDiscount, @NonNull TextView crossSellShippingCost,
      @NonNull FrameLayout crossSellCartButton, @NonNull ImageView crossSellCartIcon,
      @NonNull ImageView crossSellCheckIcon, @NonNull ProgressBar crossSellLoader) {
    this.rootView = rootView;
    this.crossSellImage = crossSellImage;
    this.crossSellTitle = crossSellTitle;
    this.crossSellPrice = crossSellPrice;
    this.crossSellCrossedPrice = crossSellCrossedPrice;
    this.crossSellDiscount = crossSellDiscount;
    this.crossSellShippingCost = crossSellShippingCost;
    this.crossSellCartButton = crossSellCartButton;
    this.crossSellCartIcon = crossSellCartIcon;
    this.crossSellCheckIcon = crossSellCheckIcon;
    this.crossSellLoader = crossSellLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCrossSellProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCrossSellProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so parent only supplies layout params; the
    // addView below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_cross_sell_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCrossSellProductBinding bind(@NonNull View rootView) {
    int id;
    // Ten lookups run in field order, each setting id first; for example, if cross_sell_cart_icon
    // is absent, the first seven succeed, id is R.id.cross_sell_cart_icon when the block breaks,
    // and the check icon and loader are never searched.
    missingId: {
      id = R.id.cross_sell_image;
      ImageView crossSellImage = ViewBindings.findChildViewById(rootView, id);
      if (crossSellImage == null) {
        break missingId;
      }

      id = R.id.cross_sell_title;
      TextView crossSellTitle = ViewBindings.findChildViewById(rootView, id);
      if (crossSellTitle == null) {
        break missingId;
      }

      id = R.id.cross_sell_price;
      TextView crossSellPrice = ViewBindings.findChildViewById(rootView, id);
      if (crossSellPrice == null) {
        break missingId;
      }

      id = R.id.cross_sell_crossed_price;
      TextView crossSellCrossedPrice = ViewBindings.findChildViewById(rootView, id);
      if (crossSellCrossedPrice == null) {
        break missingId;
      }

      id = R.id.cross_sell_discount;
      TextView crossSellDiscount = ViewBindings.findChildViewById(rootView, id);
      if (crossSellDiscount == null) {
        break missingId;
      }

      id = R.id.cross_sell_shipping_cost;
      TextView crossSellShippingCost = ViewBindings.findChildViewById(rootView, id);
      if (crossSellShippingCost == null) {
        break missingId;
      }

      id = R.id.cross_sell_cart_button;
      FrameLayout crossSellCartButton = ViewBindings.findChildViewById(rootView, id);
      if (crossSellCartButton == null) {
        break missingId;
      }

      id = R.id.cross_sell_cart_icon;
      ImageView crossSellCartIcon = ViewBindings.findChildViewById(rootView, id);
      if (crossSellCartIcon == null) {
        break missingId;
      }

      id = R.id.cross_sell_check_icon;
      ImageView crossSellCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (crossSellCheckIcon == null) {
        break missingId;
      }

      id = R.id.cross_sell_loader;
      ProgressBar crossSellLoader = ViewBindings.findChildViewById(rootView, id);
      if (crossSellLoader == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemCrossSellProductBinding((ConstraintLayout) rootView, crossSellImage,
          crossSellTitle, crossSellPrice, crossSellCrossedPrice, crossSellDiscount,
          crossSellShippingCost, crossSellCartButton, crossSellCartIcon, crossSellCheckIcon,
          crossSellLoader);
    }
    // The failing id is turned into its resource name, so the message names the missing view
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
