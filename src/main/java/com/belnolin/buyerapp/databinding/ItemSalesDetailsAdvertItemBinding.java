/*
 * Binds an item_sales_details_advert_item tile under a ConstraintLayout root: a selection
 * background view, a product image, product and price texts, and two badge text views. inflate
 * creates the tree and hands it to bind. bind resolves the six ids in a fixed order and returns a
 * binding holding direct references to those views, or throws naming the first id not found.
 * Callers change the views through these fields; the binding holds no other state.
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
 * Holds the views of R.layout.item_sales_details_advert_item, rooted at a ConstraintLayout.
 */
public final class ItemSalesDetailsAdvertItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View, so whatever class the layout uses at selection_background is accepted. The other
   * five fields are checked against their declared types at the assignments in bind.
   */
  @NonNull
  public final View selectionBackground;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView featuredBadge;

  /**
   * Private; only bind constructs it, after all six lookups succeed.
   */
  private ItemSalesDetailsAdvertItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull View selectionBackground, @NonNull ImageView productImage,
      @NonNull TextView productText, @NonNull TextView priceText, @NonNull TextView badge,
      @NonNull TextView featuredBadge) {
    this.rootView = rootView;
    this.selectionBackground = selectionBackground;
    this.productImage = productImage;
    this.productText = productText;
    this.priceText = priceText;
    this.badge = badge;
    this.featuredBadge = featuredBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSalesDetailsAdvertItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSalesDetailsAdvertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true, parent must be
    // non-null for the addView call below.
    View root = inflater.inflate(R.layout.item_sales_details_advert_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalesDetailsAdvertItemBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error: if both badge and featured_badge are missing, only badge is
    // reported, since the search stops before featured_badge is looked up.
    missingId: {
      id = R.id.selection_background;
      View selectionBackground = ViewBindings.findChildViewById(rootView, id);
      if (selectionBackground == null) {
        break missingId;
      }

      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.product_text;
      TextView productText = ViewBindings.findChildViewById(rootView, id);
      if (productText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.badge;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.featured_badge;
      TextView featuredBadge = ViewBindings.findChildViewById(rootView, id);
      if (featuredBadge == null) {
        break missingId;
      }

      return new ItemSalesDetailsAdvertItemBinding((ConstraintLayout) rootView, selectionBackground,
          productImage, productText, priceText, badge, featuredBadge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
