/*
 * Binds the item_new_shop layout: a LinearLayout root holding two images and two texts. inflate
 * builds the tree and defers to bind. bind takes the root by cast, then finds the four children in
 * a fixed order, throwing on the first one absent. The orderDetailsShop reference and getRoot
 * return the same LinearLayout.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class ItemNewShopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, obtained by casting the root, so bind never searches for it.
   */
  @NonNull
  public final LinearLayout orderDetailsShop;

  @NonNull
  public final AppCompatImageView orderMarketplaceImage;

  @NonNull
  public final AppCompatImageView orderShopArrow;

  @NonNull
  public final AppCompatTextView orderShopText;

  @NonNull
  public final AppCompatTextView orderShopShowmore;

  private ItemNewShopBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout orderDetailsShop, @NonNull AppCompatImageView orderMarketplaceImage,
      @NonNull AppCompatImageView orderShopArrow, @NonNull AppCompatTextView orderShopText,
      @NonNull AppCompatTextView orderShopShowmore) {
    this.rootView = rootView;
    this.orderDetailsShop = orderDetailsShop;
    this.orderMarketplaceImage = orderMarketplaceImage;
    this.orderShopArrow = orderShopArrow;
    this.orderShopText = orderShopText;
    this.orderShopShowmore = orderShopShowmore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the item root is returned. Attaching happens separately and fails
    // with NullPointerException if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.item_new_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewShopBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast comes before any lookup. A root that is not a LinearLayout fails with
      // ClassCastException before any child is searched.
      LinearLayout orderDetailsShop = (LinearLayout) rootView;

      // The marketplace image is the first child checked. If it and the shop text are both
      // missing, only order_marketplace_image is reported.
      id = R.id.order_marketplace_image;
      AppCompatImageView orderMarketplaceImage = ViewBindings.findChildViewById(rootView, id);
      if (orderMarketplaceImage == null) {
        break missingId;
      }

      id = R.id.order_shop_arrow;
      AppCompatImageView orderShopArrow = ViewBindings.findChildViewById(rootView, id);
      if (orderShopArrow == null) {
        break missingId;
      }

      id = R.id.order_shop_text;
      AppCompatTextView orderShopText = ViewBindings.findChildViewById(rootView, id);
      if (orderShopText == null) {
        break missingId;
      }

      id = R.id.order_shop_showmore;
      AppCompatTextView orderShopShowmore = ViewBindings.findChildViewById(rootView, id);
      if (orderShopShowmore == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field. Both casts yield the same object as
      // orderDetailsShop.
      return new ItemNewShopBinding((LinearLayout) rootView, orderDetailsShop,
          orderMarketplaceImage, orderShopArrow, orderShopText, orderShopShowmore);
    }
    // id holds the failing lookup, converted to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
