/*
 * Binds the item_on_going_product row: a ConstraintLayout holding title, price, quantity and date
 * texts, several images, a buy-now container with its own text and image, and an arrow. It also
 * holds a nested status block. inflate builds the tree and defers to bind. bind finds eleven views
 * by id in field order, then binds the status block through ItemOnGoingSalesStatusBinding. Any
 * missing view, including one inside the status block, makes bind throw NullPointerException. In
 * that case no binding is returned.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class ItemOnGoingProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView activeInventoriesProductTitle;

  @NonNull
  public final AppCompatImageView activeInventoriesProductImage;

  @NonNull
  public final AppCompatImageView activeInventoriesProductImageGift;

  @NonNull
  public final AppCompatTextView activeInventoriesPrice;

  @NonNull
  public final AppCompatTextView activeInventoriesProductQuantity;

  @NonNull
  public final AppCompatTextView activeInventoriesProductDate;

  @NonNull
  public final AppCompatImageView productImage;

  @NonNull
  public final ConstraintLayout activeInventoriesProductBuynow;

  @NonNull
  public final AppCompatTextView activeInventoriesProductBuynowText;

  @NonNull
  public final AppCompatImageView activeInventoriesProductBuynowImage;

  @NonNull
  public final AppCompatImageView activeInventoriesProductArrow;

  /**
   * A nested binding rather than a view. Its fields reach the status image and text inside this
   * row, and its getRoot gives the status container.
   */
  @NonNull
  public final ItemOnGoingSalesStatusBinding statusLayout;

  /**
   * Private, so instances come only from bind after every view and the nested binding have been
   * obtained.
   */
  private ItemOnGoingProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView activeInventoriesProductTitle,
      @NonNull AppCompatImageView activeInventoriesProductImage,
      @NonNull AppCompatImageView activeInventoriesProductImageGift,
      @NonNull AppCompatTextView activeInventoriesPrice,
      @NonNull AppCompatTextView activeInventoriesProductQuantity,
      @NonNull AppCompatTextView activeInventoriesProductDate,
      @NonNull AppCompatImageView productImage,
      @NonNull ConstraintLayout activeInventoriesProductBuynow,
      @NonNull AppCompatTextView activeInventoriesProductBuynowText,
      @NonNull AppCompatImageView activeInventoriesProductBuynowImage,
      @NonNull AppCompatImageView activeInventoriesProductArrow,
      @NonNull ItemOnGoingSalesStatusBinding statusLayout) {
    this.rootView = rootView;
    this.activeInventoriesProductTitle = activeInventoriesProductTitle;
    this.activeInventoriesProductImage = activeInventoriesProductImage;
    this.activeInventoriesProductImageGift = activeInventoriesProductImageGift;
    this.activeInventoriesPrice = activeInventoriesPrice;
    this.activeInventoriesProductQuantity = activeInventoriesProductQuantity;
    this.activeInventoriesProductDate = activeInventoriesProductDate;
    this.productImage = productImage;
    this.activeInventoriesProductBuynow = activeInventoriesProductBuynow;
    this.activeInventoriesProductBuynowText = activeInventoriesProductBuynowText;
    this.activeInventoriesProductBuynowImage = activeInventoriesProductBuynowImage;
    this.activeInventoriesProductArrow = activeInventoriesProductArrow;
    this.statusLayout = statusLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnGoingProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds to the parent by hand. A null parent with attachToParent true
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_on_going_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnGoingProductBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The title is checked first. Each later check runs only if all earlier ones passed, so the
      // error always names the earliest missing id in this order.
      id = R.id.active_inventories_product_title;
      AppCompatTextView activeInventoriesProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (activeInventoriesProductTitle == null) {
        break missingId;
      }

      id = R.id.active_inventories_product_image;
      AppCompatImageView activeInventoriesProductImage = ViewBindings.findChildViewById(rootView, id);
      if (activeInventoriesProductImage == null) {
        break missingId;
      }

      id = R.id.active_inventories_product_image_gift;
      AppCompatImageView activeInventoriesProductImageGift = ViewBindings.findChildViewById(rootView, id);
      if (activeInventoriesProductImageGift == null) {
        break missingId;
      }

      id = R.id.active_inventories_price;
      AppCompatTextView activeInventoriesPrice = ViewBindings.findChildViewById(rootView, id);
      if (activeInventoriesPrice == null) {
        break missingId;
      }

      id = R.id.active_inventories_product_quantity;
      AppCompatTextView activeInventoriesProductQuantity = ViewBindings.findChildViewById(rootView, id);
      if (activeInventoriesProductQuantity == null) {
        break missingId;
      }

      id = R.id.active_inventories_product_date;
      AppCompatTextView activeInventoriesProductDate = ViewBindings.findChildViewById(rootView, id);
      if (activeInventoriesProductDate == null) {
        break missingId;
      }

      id = R.id.product_image;
      AppCompatImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      // The buy-now container is bound as a ConstraintLayout. Its text and image are searched from
      // the root like every other view, so they are found wherever they sit under it.
      id = R.id.active_inventories_product_buynow;
      ConstraintLayout activeInventoriesProductBuynow = ViewBindings.findChildViewById(rootView, id);
      if (activeInventoriesProductBuynow == null) {
        break missingId;
      }

      id = R.id.active_inventories_product_buynow_text;
      AppCompatTextView activeInventoriesProductBuynowText = ViewBindings.findChildViewById(rootView, id);
      if (activeInventoriesProductBuynowText == null) {
        break missingId;
      }

      id = R.id.active_inventories_product_buynow_image;
      AppCompatImageView activeInventoriesProductBuynowImage = ViewBindings.findChildViewById(rootView, id);
      if (activeInventoriesProductBuynowImage == null) {
        break missingId;
      }

      id = R.id.active_inventories_product_arrow;
      AppCompatImageView activeInventoriesProductArrow = ViewBindings.findChildViewById(rootView, id);
      if (activeInventoriesProductArrow == null) {
        break missingId;
      }

      // Searched by the id status_layout_item_on_going_product but stored under the shorter name
      // statusLayout. It is typed as plain View because the nested bind does its own cast.
      id = R.id.status_layout_item_on_going_product;
      View statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }
      // The nested bind casts this view to ConstraintLayout and looks up its two children. If one
      // is missing, the nested bind throws with that child's id, so the error can name an id that
      // never appears in this method.
      ItemOnGoingSalesStatusBinding binding_statusLayout = ItemOnGoingSalesStatusBinding.bind(statusLayout);

      // Passes the nested binding, not the raw status view, so callers reach the status widgets
      // through statusLayout's fields.
      return new ItemOnGoingProductBinding((ConstraintLayout) rootView,
          activeInventoriesProductTitle, activeInventoriesProductImage,
          activeInventoriesProductImageGift, activeInventoriesPrice,
          activeInventoriesProductQuantity, activeInventoriesProductDate,
          productImage, activeInventoriesProductBuynow,
          activeInventoriesProductBuynowText, activeInventoriesProductBuynowImage,
          activeInventoriesProductArrow, binding_statusLayout);
    }
    // Reached only by a break. id holds the failing lookup from this method, never one from the
    // nested bind, which throws on its own.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
