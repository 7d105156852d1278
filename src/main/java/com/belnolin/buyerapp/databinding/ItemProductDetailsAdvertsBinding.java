/*
 * Wraps the view tree of the item_product_details_adverts layout so callers reach its views
 * through typed fields instead of repeated id lookups. Callers obtain an instance through either
 * inflate overload, which inflates the layout and hands the root to bind, or by calling bind
 * directly on a view already inflated from that layout. bind resolves every required id in a fixed
 * order, including the nested club_layout binding, and either builds the object or throws naming
 * the first id it could not find. After construction the object holds no other state and only
 * reads fields.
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
 * Holds the views of R.layout.item_product_details_adverts, rooted at a ConstraintLayout.
 */
public final class ItemProductDetailsAdvertsBinding implements ViewBinding {
  /**
   * Same object that was passed to bind, narrowed to ConstraintLayout; getRoot returns it
   * unchanged, so it is the view to add to a parent or return from an adapter.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sellerName;

  @NonNull
  public final TextView sellerType;

  @NonNull
  public final ImageView sellerFlag;

  @NonNull
  public final TextView sellerScore;

  @NonNull
  public final View sellerSeparator;

  @NonNull
  public final TextView marketplacePrice;

  @NonNull
  public final TextView marketplaceQuality;

  @NonNull
  public final TextView marketplaceCrossedPrice;

  @NonNull
  public final TextView marketplaceDiscountPercent;

  @NonNull
  public final TextView marketplaceCampaignLabel;

  /**
   * Unlike the other fields this is a nested binding, not a view; its root is the view with id
   * club_layout, and its own child views are reached through it.
   */
  @NonNull
  public final ClubLayoutBinding clubLayout;

  @NonNull
  public final TextView rakuponText;

  @NonNull
  public final LinearLayout shippingBadgeLayout;

  @NonNull
  public final ImageView shippingBadgeIcon;

  @NonNull
  public final TextView shippingBadgeText;

  @NonNull
  public final TextView marketplaceShippingPrice;

  @NonNull
  public final TextView marketplacePickup;

  @NonNull
  public final TextView marketplaceExpressDelivery;

  @NonNull
  public final TextView clickAndCollectInfo;

  @NonNull
  public final LinearLayout warrantyLayout;

  @NonNull
  public final ImageView warrantyBadgeImage;

  @NonNull
  public final TextView warrantyBadgeText;

  @NonNull
  public final LinearLayout buyerProtectionLayout;

  /**
   * Private, so bind is the only path that creates an instance, which is why every field can be
   * declared non-null.
   */
  private ItemProductDetailsAdvertsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView sellerName, @NonNull TextView sellerType, @NonNull ImageView sellerFlag,
      @NonNull TextView sellerScore, @NonNull View sellerSeparator,
      @NonNull TextView marketplacePrice, @NonNull TextView marketplaceQuality,
      @NonNull TextView marketplaceCrossedPrice, @NonNull TextView marketplaceDiscountPercent,
      @NonNull TextView marketplaceCampaignLabel, @NonNull ClubLayoutBinding clubLayout,
      @NonNull TextView rakuponText, @NonNull LinearLayout shippingBadgeLayout,
      @NonNull ImageView shippingBadgeIcon, @NonNull TextView shippingBadgeText,
      @NonNull TextView marketplaceShippingPrice, @NonNull TextView marketplacePickup,
      @NonNull TextView marketplaceExpressDelivery, @NonNull TextView clickAndCollectInfo,
      @NonNull LinearLayout warrantyLayout, @NonNull ImageView warrantyBadgeImage,
      @NonNull TextView warrantyBadgeText, @NonNull LinearLayout buyerProtectionLayout) {
    this.rootView = rootView;
    this.sellerName = sellerName;
    this.sellerType = sellerType;
    this.sellerFlag = sellerFlag;
    this.sellerScore = sellerScore;
    this.sellerSeparator = sellerSeparator;
    this.marketplacePrice = marketplacePrice;
    this.marketplaceQuality = marketplaceQuality;
    this.marketplaceCrossedPrice = marketplaceCrossedPrice;
    this.marketplaceDiscountPercent = marketplaceDiscountPercent;
    this.marketplaceCampaignLabel = marketplaceCampaignLabel;
    this.clubLayout = clubLayout;
    this.rakuponText = rakuponText;
    this.shippingBadgeLayout = shippingBadgeLayout;
    this.shippingBadgeIcon = shippingBadgeIcon;
    this.shippingBadgeText = shippingBadgeText;
    this.marketplaceShippingPrice = marketplaceShippingPrice;
    this.marketplacePickup = marketplacePickup;
    this.marketplaceExpressDelivery = marketplaceExpressDelivery;
    this.clickAndCollectInfo = clickAndCollectInfo;
    this.warrantyLayout = warrantyLayout;
    this.warrantyBadgeImage = warrantyBadgeImage;
    this.warrantyBadgeText = warrantyBadgeText;
    this.buyerProtectionLayout = buyerProtectionLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductDetailsAdvertsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no ViewGroup to build layout params from, so the root's
    // layout_ attributes take effect only once some parent supplies params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductDetailsAdvertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent, when given, only supplies layout params, and
    // attaching is left to the explicit addView below so that root, not the parent, is what
    // reaches bind.
    View root = inflater.inflate(R.layout.item_product_details_adverts, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups do not depend on attachment, so bind behaves the same whether or not root was just
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ItemProductDetailsAdvertsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup currently being tried, so after a break it still names the view
    // that was not found.
    int id;
    // Labelled block: each null lookup breaks out to the exception code after the block, and the
    // block's only normal exit is the return, so reaching the code after it always means an id was
    // missing.
    missingId: {
      id = R.id.seller_name;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when none carries the id; the first null stops the whole bind.
      TextView sellerName = ViewBindings.findChildViewById(rootView, id);
      if (sellerName == null) {
        break missingId;
      }

      id = R.id.seller_type;
      TextView sellerType = ViewBindings.findChildViewById(rootView, id);
      if (sellerType == null) {
        break missingId;
      }

      id = R.id.seller_flag;
      ImageView sellerFlag = ViewBindings.findChildViewById(rootView, id);
      if (sellerFlag == null) {
        break missingId;
      }

      id = R.id.seller_score;
      TextView sellerScore = ViewBindings.findChildViewById(rootView, id);
      if (sellerScore == null) {
        break missingId;
      }

      id = R.id.seller_separator;
      View sellerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (sellerSeparator == null) {
        break missingId;
      }

      id = R.id.marketplace_price;
      TextView marketplacePrice = ViewBindings.findChildViewById(rootView, id);
      if (marketplacePrice == null) {
        break missingId;
      }

      id = R.id.marketplace_quality;
      TextView marketplaceQuality = ViewBindings.findChildViewById(rootView, id);
      if (marketplaceQuality == null) {
        break missingId;
      }

      id = R.id.marketplace_crossed_price;
      TextView marketplaceCrossedPrice = ViewBindings.findChildViewById(rootView, id);
      if (marketplaceCrossedPrice == null) {
        break missingId;
      }

      id = R.id.marketplace_discount_percent;
      TextView marketplaceDiscountPercent = ViewBindings.findChildViewById(rootView, id);
      if (marketplaceDiscountPercent == null) {
        break missingId;
      }

      id = R.id.marketplace_campaign_label;
      TextView marketplaceCampaignLabel = ViewBindings.findChildViewById(rootView, id);
      if (marketplaceCampaignLabel == null) {
        break missingId;
      }

      id = R.id.club_layout;
      // Looked up as a plain View because it is the root of another layout, which the next line
      // wraps in its own binding.
      View clubLayout = ViewBindings.findChildViewById(rootView, id);
      if (clubLayout == null) {
        break missingId;
      }
      // The nested bind runs at this point in the sequence, so a failure inside it propagates
      // before rakupon_text and the later ids are checked, and it does not produce this method's
      // missing-id message.
      ClubLayoutBinding binding_clubLayout = ClubLayoutBinding.bind(clubLayout);

      id = R.id.rakupon_text;
      TextView rakuponText = ViewBindings.findChildViewById(rootView, id);
      if (rakuponText == null) {
        break missingId;
      }

      id = R.id.shipping_badge_layout;
      LinearLayout shippingBadgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingBadgeLayout == null) {
        break missingId;
      }

      id = R.id.shipping_badge_icon;
      ImageView shippingBadgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (shippingBadgeIcon == null) {
        break missingId;
      }

      id = R.id.shipping_badge_text;
      TextView shippingBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (shippingBadgeText == null) {
        break missingId;
      }

      id = R.id.marketplace_shipping_price;
      TextView marketplaceShippingPrice = ViewBindings.findChildViewById(rootView, id);
      if (marketplaceShippingPrice == null) {
        break missingId;
      }

      id = R.id.marketplace_pickup;
      TextView marketplacePickup = ViewBindings.findChildViewById(rootView, id);
      if (marketplacePickup == null) {
        break missingId;
      }

      id = R.id.marketplace_express_delivery;
      TextView marketplaceExpressDelivery = ViewBindings.findChildViewById(rootView, id);
      if (marketplaceExpressDelivery == null) {
        break missingId;
      }

      id = R.id.click_and_collect_info;
      TextView clickAndCollectInfo = ViewBindings.findChildViewById(rootView, id);
      if (clickAndCollectInfo == null) {
        break missingId;
      }

      id = R.id.warranty_layout;
      LinearLayout warrantyLayout = ViewBindings.findChildViewById(rootView, id);
      if (warrantyLayout == null) {
        break missingId;
      }

      id = R.id.warranty_badge_image;
      ImageView warrantyBadgeImage = ViewBindings.findChildViewById(rootView, id);
      if (warrantyBadgeImage == null) {
        break missingId;
      }

      id = R.id.warranty_badge_text;
      TextView warrantyBadgeText = ViewBindings.findChildViewById(rootView, id);
      if (warrantyBadgeText == null) {
        break missingId;
      }

      id = R.id.buyer_protection_layout;
      LinearLayout buyerProtectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (buyerProtectionLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, for example when
      // bind is handed the root of a different layout whose ids happen to match.
      return new ItemProductDetailsAdvertsBinding((ConstraintLayout) rootView, sellerName,
          sellerType, sellerFlag, sellerScore, sellerSeparator, marketplacePrice,
          marketplaceQuality, marketplaceCrossedPrice, marketplaceDiscountPercent,
          marketplaceCampaignLabel, binding_clubLayout, rakuponText, shippingBadgeLayout,
          shippingBadgeIcon, shippingBadgeText, marketplaceShippingPrice, marketplacePickup,
          marketplaceExpressDelivery, clickAndCollectInfo, warrantyLayout, warrantyBadgeImage,
          warrantyBadgeText, buyerProtectionLayout);
    }
    // Example: if seller_type is absent, the first lookup succeeds, the second returns null, id is
    // still R.id.seller_type, and getResourceName yields a name of the form
    // package:id/seller_type.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing id is reported even if several are absent, and an unchecked
    // NullPointerException is used, so callers are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
