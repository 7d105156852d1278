/*
 * Binds the item_partner_seller layout: a ConstraintLayout root with three images, two texts, and
 * a second reference to the root itself. inflate builds the tree and defers to bind. bind
 * interleaves the root cast between child lookups, and that order decides which error a bad layout
 * produces. Every child must be present, or bind throws NullPointerException naming the first one
 * missing.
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

public final class ItemPartnerSellerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the id icon, not an id matching this field's name. Renaming icon in the layout
   * breaks this lookup.
   */
  @NonNull
  public final ImageView orderPartnerImage;

  /**
   * Same object as rootView, taken by casting the root rather than searching, so it can never be
   * reported missing.
   */
  @NonNull
  public final ConstraintLayout rootPartnerSellerItem;

  @NonNull
  public final ImageView orderPartnerMarketplaceImage;

  @NonNull
  public final TextView orderPartnerShopText;

  @NonNull
  public final ImageView orderPartnerShopArrow;

  @NonNull
  public final TextView orderPartnerShowmore;

  private ItemPartnerSellerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView orderPartnerImage, @NonNull ConstraintLayout rootPartnerSellerItem,
      @NonNull ImageView orderPartnerMarketplaceImage, @NonNull TextView orderPartnerShopText,
      @NonNull ImageView orderPartnerShopArrow, @NonNull TextView orderPartnerShowmore) {
    this.rootView = rootView;
    this.orderPartnerImage = orderPartnerImage;
    this.rootPartnerSellerItem = rootPartnerSellerItem;
    this.orderPartnerMarketplaceImage = orderPartnerMarketplaceImage;
    this.orderPartnerShopText = orderPartnerShopText;
    this.orderPartnerShopArrow = orderPartnerShopArrow;
    this.orderPartnerShowmore = orderPartnerShowmore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPartnerSellerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by hand. A null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_partner_seller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPartnerSellerBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Runs before the cast below. A layout missing icon reports that id even when the root has
      // the wrong type.
      id = R.id.icon;
      ImageView orderPartnerImage = ViewBindings.findChildViewById(rootView, id);
      if (orderPartnerImage == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException after icon is found but before the marketplace image is searched.
      ConstraintLayout rootPartnerSellerItem = (ConstraintLayout) rootView;

      id = R.id.order_partner_marketplace_image;
      ImageView orderPartnerMarketplaceImage = ViewBindings.findChildViewById(rootView, id);
      if (orderPartnerMarketplaceImage == null) {
        break missingId;
      }

      id = R.id.order_partner_shop_text;
      TextView orderPartnerShopText = ViewBindings.findChildViewById(rootView, id);
      if (orderPartnerShopText == null) {
        break missingId;
      }

      id = R.id.order_partner_shop_arrow;
      ImageView orderPartnerShopArrow = ViewBindings.findChildViewById(rootView, id);
      if (orderPartnerShopArrow == null) {
        break missingId;
      }

      id = R.id.order_partner_showmore;
      TextView orderPartnerShowmore = ViewBindings.findChildViewById(rootView, id);
      if (orderPartnerShowmore == null) {
        break missingId;
      }

      // The root is cast again for the rootView field. That cast matches the earlier one, so it
      // cannot fail at this point.
      return new ItemPartnerSellerBinding((ConstraintLayout) rootView, orderPartnerImage,
          rootPartnerSellerItem, orderPartnerMarketplaceImage, orderPartnerShopText,
          orderPartnerShopArrow, orderPartnerShowmore);
    }
    // id holds the failing lookup. For example, a missing shop arrow gives Missing required view
    // with ID: com.belnolin.buyerapp:id/order_partner_shop_arrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
