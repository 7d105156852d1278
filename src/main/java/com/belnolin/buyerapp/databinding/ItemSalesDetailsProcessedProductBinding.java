/*
 * Binds the processed-product row. inflate builds R.layout.item_sales_details_processed_product
 * and delegates to bind, which looks up eleven children of the root in a fixed order and keeps
 * them in public final fields. Two of them, incl_refund and icon_info_block, are found as plain
 * views and then wrapped by the bind methods of ItemOnGoingSalesStatusBinding and
 * LayoutIconInfoBlockBinding, so callers reach those blocks through nested bindings. Any absent
 * child stops binding with a NullPointerException naming its ID.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class ItemSalesDetailsProcessedProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The barriers are required like any other child: a layout without barrier or barrier2 fails in
   * bind.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final AppCompatTextView brandText;

  /**
   * Holds the binding that ItemOnGoingSalesStatusBinding.bind built from the incl_refund view, not
   * that view itself.
   */
  @NonNull
  public final ItemOnGoingSalesStatusBinding inclRefund;

  @NonNull
  public final Barrier barrier2;

  /**
   * Same arrangement as inclRefund: the field holds a LayoutIconInfoBlockBinding wrapper over the
   * icon_info_block view.
   */
  @NonNull
  public final LayoutIconInfoBlockBinding iconInfoBlock;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final AppCompatTextView priceText;

  @NonNull
  public final AppCompatImageView productImage;

  @NonNull
  public final AppCompatTextView ratingText;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatImageView thumbnailImage;

  private ItemSalesDetailsProcessedProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull AppCompatTextView brandText,
      @NonNull ItemOnGoingSalesStatusBinding inclRefund, @NonNull Barrier barrier2,
      @NonNull LayoutIconInfoBlockBinding iconInfoBlock, @NonNull ProgressBar progressBar,
      @NonNull AppCompatTextView priceText, @NonNull AppCompatImageView productImage,
      @NonNull AppCompatTextView ratingText, @NonNull View divider,
      @NonNull AppCompatImageView thumbnailImage) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.brandText = brandText;
    this.inclRefund = inclRefund;
    this.barrier2 = barrier2;
    this.iconInfoBlock = iconInfoBlock;
    this.progressBar = progressBar;
    this.priceText = priceText;
    this.productImage = productImage;
    this.ratingText = ratingText;
    this.divider = divider;
    this.thumbnailImage = thumbnailImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSalesDetailsProcessedProductBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root for it, while attachment stays with addView
    // below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_sales_details_processed_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalesDetailsProcessedProductBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.brand_text_item_sales_details_processed_product;
      AppCompatTextView brandText = ViewBindings.findChildViewById(rootView, id);
      if (brandText == null) {
        break missingId;
      }

      id = R.id.incl_refund;
      // Found as a plain View because the nested binding, not this class, types the contents of
      // the included block.
      View inclRefund = ViewBindings.findChildViewById(rootView, id);
      if (inclRefund == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups; if it throws, that exception leaves
      // this method directly and the missing-ID report below is never reached.
      ItemOnGoingSalesStatusBinding bindingInclRefund = ItemOnGoingSalesStatusBinding.bind(inclRefund);

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.icon_info_block;
      View iconInfoBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconInfoBlock == null) {
        break missingId;
      }
      // The null check comes first and the wrap second, so an absent icon_info_block is still
      // reported by ID.
      LayoutIconInfoBlockBinding bindingIconInfoBlock = LayoutIconInfoBlockBinding.bind(iconInfoBlock);

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.price_text_item_sales_details_processed_product;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      // Each lookup searches only under this rootView, so product_image may also be used by other
      // row layouts without conflict.
      id = R.id.product_image;
      AppCompatImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.rating_text_item_sales_details_processed_product;
      AppCompatTextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.thumbnail_image_item_sales_details_processed_product;
      AppCompatImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; the nested bindings are passed in place of the raw
      // views found for incl_refund and icon_info_block.
      return new ItemSalesDetailsProcessedProductBinding((ConstraintLayout) rootView, barrier,
          brandText, bindingInclRefund, barrier2, bindingIconInfoBlock, progressBar, priceText,
          productImage, ratingText, divider, thumbnailImage);
    }
    // Reached only by a break. If progress_bar is the earliest absent child, id holds
    // R.id.progress_bar, and the later children are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
