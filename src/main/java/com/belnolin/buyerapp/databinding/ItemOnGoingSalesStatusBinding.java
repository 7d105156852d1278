/*
 * Binds a status block made of an image and a text inside a ConstraintLayout. It has no inflate
 * method, so it can only bind a view that already exists in some tree.
 * ItemOnGoingProductBinding.bind calls it on the view with id status_layout_item_on_going_product
 * and keeps the result as a field. Failures here propagate out through that outer bind.
 */
package com.belnolin.buyerapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemOnGoingSalesStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView activeInventoriesOtherSellerImage;

  @NonNull
  public final AppCompatTextView activeInventoriesStatusOther;

  private ItemOnGoingSalesStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView activeInventoriesOtherSellerImage,
      @NonNull AppCompatTextView activeInventoriesStatusOther) {
    this.rootView = rootView;
    this.activeInventoriesOtherSellerImage = activeInventoriesOtherSellerImage;
    this.activeInventoriesStatusOther = activeInventoriesStatusOther;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects the status container itself, not the surrounding row. The two ids are searched below
   * whatever view is passed in.
   */
  @NonNull
  public static ItemOnGoingSalesStatusBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The image is checked first. If both children are absent,
      // active_inventories_other_seller_image is the id reported.
      id = R.id.active_inventories_other_seller_image;
      AppCompatImageView activeInventoriesOtherSellerImage = ViewBindings.findChildViewById(rootView, id);
      if (activeInventoriesOtherSellerImage == null) {
        break missingId;
      }

      id = R.id.active_inventories_status_other;
      AppCompatTextView activeInventoriesStatusOther = ViewBindings.findChildViewById(rootView, id);
      if (activeInventoriesStatusOther == null) {
        break missingId;
      }

      // Throws ClassCastException if the passed view is not a ConstraintLayout. That happens after
      // both children were found.
      return new ItemOnGoingSalesStatusBinding((ConstraintLayout) rootView,
          activeInventoriesOtherSellerImage, activeInventoriesStatusOther);
    }
    // The message names this block's child id, even when bind was called from the outer product
    // binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
