/*
 * Gives typed access to a product row's image, title, details text, extra text, an included block
 * and a trailing view. inflate builds the tree from R.layout.item_fast_selling_product and passes
 * the root to bind. bind looks up the six children in a fixed order and stops at the first one
 * missing. The included block is not kept as a bare view: bind wraps it with
 * ItemSellingStepTitleBinding.bind, so callers reach that block's own children through
 * fastSellingProductExtraLayout rather than searching it themselves.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_fast_selling_product, rooted at a ConstraintLayout.
 */
public final class ItemFastSellingProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fastSellingProductImage;

  @NonNull
  public final TextView fastSellingProductTitle;

  @NonNull
  public final TextView fastSellingProductDetails;

  @NonNull
  public final TextView fastSellingProductExtraText;

  /**
   * Built from the view found under fast_selling_product_extra_layout, not from this layout's
   * root, so its getRoot is that included view rather than the row.
   */
  @NonNull
  public final ItemSellingStepTitleBinding fastSellingProductExtraLayout;

  @NonNull
  public final View fastSellingProductEndView;

  /**
   * Private, so an instance exists only after bind has located every child and built the nested
   * binding.
   */
  private ItemFastSellingProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fastSellingProductImage, @NonNull TextView fastSellingProductTitle,
      @NonNull TextView fastSellingProductDetails, @NonNull TextView fastSellingProductExtraText,
      @NonNull ItemSellingStepTitleBinding fastSellingProductExtraLayout,
      @NonNull View fastSellingProductEndView) {
    this.rootView = rootView;
    this.fastSellingProductImage = fastSellingProductImage;
    this.fastSellingProductTitle = fastSellingProductTitle;
    this.fastSellingProductDetails = fastSellingProductDetails;
    this.fastSellingProductExtraText = fastSellingProductExtraText;
    this.fastSellingProductExtraLayout = fastSellingProductExtraLayout;
    this.fastSellingProductEndView = fastSellingProductEndView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFastSellingProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFastSellingProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. With attach false, the returned view is the
    // row root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.item_fast_selling_product, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is invoked on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFastSellingProductBinding bind(@NonNull View rootView) {
    // Tracks the id currently being resolved; the error path after the labeled block reads it to
    // name the absent view.
    int id;
    missingId: {
      id = R.id.fast_selling_product_image;
      ImageView fastSellingProductImage = ViewBindings.findChildViewById(rootView, id);
      if (fastSellingProductImage == null) {
        break missingId;
      }

      id = R.id.fast_selling_product_title;
      TextView fastSellingProductTitle = ViewBindings.findChildViewById(rootView, id);
      if (fastSellingProductTitle == null) {
        break missingId;
      }

      id = R.id.fast_selling_product_details;
      TextView fastSellingProductDetails = ViewBindings.findChildViewById(rootView, id);
      if (fastSellingProductDetails == null) {
        break missingId;
      }

      id = R.id.fast_selling_product_extra_text;
      TextView fastSellingProductExtraText = ViewBindings.findChildViewById(rootView, id);
      if (fastSellingProductExtraText == null) {
        break missingId;
      }

      id = R.id.fast_selling_product_extra_layout;
      // Kept as a plain View because it is only handed to the nested bind below. Its children are
      // checked there, not here.
      View fastSellingProductExtraLayout = ViewBindings.findChildViewById(rootView, id);
      if (fastSellingProductExtraLayout == null) {
        break missingId;
      }
      // Runs before the end view is looked up. If this nested bind throws, that exception
      // propagates and fast_selling_product_end_view is never checked, so the report names the
      // nested problem even when both are absent.
      ItemSellingStepTitleBinding binding_fastSellingProductExtraLayout = ItemSellingStepTitleBinding.bind(fastSellingProductExtraLayout);

      id = R.id.fast_selling_product_end_view;
      View fastSellingProductEndView = ViewBindings.findChildViewById(rootView, id);
      if (fastSellingProductEndView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException at this point.
      return new ItemFastSellingProductBinding((ConstraintLayout) rootView, fastSellingProductImage,
          fastSellingProductTitle, fastSellingProductDetails, fastSellingProductExtraText,
          binding_fastSellingProductExtraLayout, fastSellingProductEndView);
    }
    // If, say, the title lookup failed, id still holds R.id.fast_selling_product_title, and the
    // message ends in com.belnolin.buyerapp:id/fast_selling_product_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
