/*
 * Binds the large layout that the inflate method loads, holding a final reference to each of its
 * views. For included sub-layouts it holds a nested binding object instead of a raw view. inflate
 * inflates the layout, optionally attaches it to a parent, and then calls bind. bind looks up
 * every id in a fixed order, hands each included view to that layout's own bind, and calls the
 * private constructor only when every lookup has succeeded. Otherwise it throws a
 * NullPointerException naming the first missing id. Nothing here sets content, visibility,
 * adapters or listeners: callers get the views exactly as inflated.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

/**
 * Every public field is final and set once by the private constructor, so a binding never points
 * at a different view later. To see a changed layout, bind or inflate again.
 */
public final class AdvertInfoBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot, which returns it as a ConstraintLayout because bind
   * casts the root to that type.
   */
  private final ConstraintLayout rootView;

  public final LoadingButton icAdd;

  public final AppCompatTextView brandText;

  public final AppCompatImageView brandIcon;

  public final Barrier controlsTopBarrier;

  public final AppCompatTextView clickAndCollectText;

  /**
   * Holds a binding for an included layout, not a view. Reach the included views through that
   * binding's fields. The same holds for the other fields typed as ...Binding.
   */
  public final ClickAndCollectCtaBinding clickAndCollectCta;

  public final ClubLayoutBinding clubLayout;

  public final LoadingButton loadingButtonInfo;

  public final CrewLayoutBinding crewLayout;

  public final Barrier conditionBarrier;

  public final AppCompatTextView conditionText;

  public final AppCompatTextView deliveryText;

  public final AppCompatImageView deliveryIcon;

  public final AppCompatTextView deliveryDetailsText;

  /**
   * AdvertImagesAndCommentBinding.bind casts the view it receives to ConstraintLayout, so the
   * included view carrying this id must be a ConstraintLayout, or binding fails.
   */
  public final AdvertImagesAndCommentBinding advertImagesAndComment;

  public final AppCompatTextView infoText;

  public final AppCompatImageView infoIcon;

  public final ItemProductDetailsNoStockBinding noStockItem;

  public final AppCompatTextView footerText;

  public final AppCompatTextView reviewCountText;

  public final AppCompatTextView stockText;

  public final PowerSupplyBinding powerSupply;

  public final AppCompatTextView priceText;

  public final ConstraintLayout costsLayout;

  public final ConstraintLayout footerLayout;

  public final AppCompatTextView priceLabelText;

  public final AppCompatTextView oldPriceText;

  public final AppCompatTextView promoText;

  public final AppCompatImageView promoIcon;

  public final AppCompatImageView promoInfoIcon;

  public final AppCompatTextView promoDetailsText;

  public final ConstraintLayout promoLayout;

  public final ConstraintLayout imageSlider;

  public final AppCompatTextView ratingText;

  public final AppCompatTextView ratingCountText;

  public final RecyclerView recyclerViewLinks;

  public final ItemLinkBinding itemLink;

  /**
   * Typed as plain View, so a view of any class carrying this id passes the lookup. The typed
   * fields accept only their own class or a subclass.
   */
  public final View divider;

  public final ItemImageTextLargeIconBinding itemImageTextLargeIcon;

  public final ConstraintLayout linksLayout;

  public final ConstraintLayout returnsLayout;

  public final AppCompatTextView returnsText;

  public final AppCompatTextView returnsDetailsText;

  public final AppCompatImageView imageView;

  public final AppCompatImageView sellerIcon;

  public final AppCompatImageView sellerBadgeIcon;

  public final ConstraintLayout sellerLayout;

  public final AppCompatTextView sellerNameText;

  public final AppCompatTextView sellerRatingText;

  public final ConstraintLayout shippingLayout;

  public final AppCompatImageView shippingIcon;

  public final AppCompatTextView shippingText;

  public final AppCompatImageView shippingInfoIcon;

  public final AppCompatImageView shippingBadgeIcon;

  public final AppCompatTextView shippingDetailsText;

  public final WarrantySwitcherBinding warrantySwitcher;

  /**
   * Only bind calls this. Many parameters share a type, for example dozens of AppCompatTextView
   * and AppCompatImageView values. If the argument order in bind and this parameter list fall out
   * of step, the code still compiles but fields point at the wrong views, so keep the two orders
   * together when editing.
   */
  private AdvertInfoBinding(ConstraintLayout rootView, LoadingButton icAdd,
      AppCompatTextView brandText, AppCompatImageView brandIcon, Barrier controlsTopBarrier,
      AppCompatTextView clickAndCollectText, ClickAndCollectCtaBinding clickAndCollectCta,
      ClubLayoutBinding clubLayout, LoadingButton loadingButtonInfo, CrewLayoutBinding crewLayout,
      Barrier conditionBarrier, AppCompatTextView conditionText, AppCompatTextView deliveryText,
      AppCompatImageView deliveryIcon, AppCompatTextView deliveryDetailsText,
      AdvertImagesAndCommentBinding advertImagesAndComment, AppCompatTextView infoText,
      AppCompatImageView infoIcon, ItemProductDetailsNoStockBinding noStockItem,
      AppCompatTextView footerText, AppCompatTextView reviewCountText, AppCompatTextView stockText,
      PowerSupplyBinding powerSupply, AppCompatTextView priceText, ConstraintLayout costsLayout,
      ConstraintLayout footerLayout, AppCompatTextView priceLabelText,
      AppCompatTextView oldPriceText, AppCompatTextView promoText, AppCompatImageView promoIcon,
      AppCompatImageView promoInfoIcon, AppCompatTextView promoDetailsText,
      ConstraintLayout promoLayout, ConstraintLayout imageSlider, AppCompatTextView ratingText,
      AppCompatTextView ratingCountText, RecyclerView recyclerViewLinks, ItemLinkBinding itemLink,
      View divider, ItemImageTextLargeIconBinding itemImageTextLargeIcon,
      ConstraintLayout linksLayout, ConstraintLayout returnsLayout, AppCompatTextView returnsText,
      AppCompatTextView returnsDetailsText, AppCompatImageView imageView,
      AppCompatImageView sellerIcon, AppCompatImageView sellerBadgeIcon,
      ConstraintLayout sellerLayout, AppCompatTextView sellerNameText,
      AppCompatTextView sellerRatingText, ConstraintLayout shippingLayout,
      AppCompatImageView shippingIcon, AppCompatTextView shippingText,
      AppCompatImageView shippingInfoIcon, AppCompatImageView shippingBadgeIcon,
      AppCompatTextView shippingDetailsText, WarrantySwitcherBinding warrantySwitcher) {
    this.rootView = rootView;
    this.icAdd = icAdd;
    this.brandText = brandText;
    this.brandIcon = brandIcon;
    this.controlsTopBarrier = controlsTopBarrier;
    this.clickAndCollectText = clickAndCollectText;
    this.clickAndCollectCta = clickAndCollectCta;
    this.clubLayout = clubLayout;
    this.loadingButtonInfo = loadingButtonInfo;
    this.crewLayout = crewLayout;
    this.conditionBarrier = conditionBarrier;
    this.conditionText = conditionText;
    this.deliveryText = deliveryText;
    this.deliveryIcon = deliveryIcon;
    this.deliveryDetailsText = deliveryDetailsText;
    this.advertImagesAndComment = advertImagesAndComment;
    this.infoText = infoText;
    this.infoIcon = infoIcon;
    this.noStockItem = noStockItem;
    this.footerText = footerText;
    this.reviewCountText = reviewCountText;
    this.stockText = stockText;
    this.powerSupply = powerSupply;
    this.priceText = priceText;
    this.costsLayout = costsLayout;
    this.footerLayout = footerLayout;
    this.priceLabelText = priceLabelText;
    this.oldPriceText = oldPriceText;
    this.promoText = promoText;
    this.promoIcon = promoIcon;
    this.promoInfoIcon = promoInfoIcon;
    this.promoDetailsText = promoDetailsText;
    this.promoLayout = promoLayout;
    this.imageSlider = imageSlider;
    this.ratingText = ratingText;
    this.ratingCountText = ratingCountText;
    this.recyclerViewLinks = recyclerViewLinks;
    this.itemLink = itemLink;
    this.divider = divider;
    this.itemImageTextLargeIcon = itemImageTextLargeIcon;
    this.linksLayout = linksLayout;
    this.returnsLayout = returnsLayout;
    this.returnsText = returnsText;
    this.returnsDetailsText = returnsDetailsText;
    this.imageView = imageView;
    this.sellerIcon = sellerIcon;
    this.sellerBadgeIcon = sellerBadgeIcon;
    this.sellerLayout = sellerLayout;
    this.sellerNameText = sellerNameText;
    this.sellerRatingText = sellerRatingText;
    this.shippingLayout = shippingLayout;
    this.shippingIcon = shippingIcon;
    this.shippingText = shippingText;
    this.shippingInfoIcon = shippingInfoIcon;
    this.shippingBadgeIcon = shippingBadgeIcon;
    this.shippingDetailsText = shippingDetailsText;
    this.warrantySwitcher = warrantySwitcher;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers can
   * use layout-specific methods without casting.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent,
   * parent.addView throws NullPointerException after inflation has run.
   */
  public static AdvertInfoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root, which bind needs to
    // cast to ConstraintLayout. Passing parent still lets the inflater build layout params that
    // fit that parent.
    View root = inflater.inflate(R.layout.advert_info, parent, false);
    if (attachToParent) {
      // The view is attached before bind runs, so if bind then throws for a missing id, the
      // inflated view stays in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup goes through ViewBindings.findChildViewById, which searches the children of
   * rootView and their subtrees but never matches rootView itself. If rootView is not a ViewGroup,
   * every lookup returns null and the first id, ic_add, is reported. Ids are checked strictly in
   * source order, and any exception from a nested bind propagates unchanged.
   */
  public static AdvertInfoBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Example: if both brand_text and stock_text are missing from the layout, brand_text is
      // looked up first. The break then skips everything after it, so the message names brand_text
      // only.
      id = R.id.ic_add;
      // findChildViewById is generic, and the cast to the declared type happens at this
      // assignment. A view with the right id but an unrelated class throws ClassCastException
      // here, not the NullPointerException below.
      LoadingButton icAdd = ViewBindings.findChildViewById(rootView, id);
      if (icAdd == null) {
        break missingId;
      }

      id = R.id.brand_text;
      AppCompatTextView brandText = ViewBindings.findChildViewById(rootView, id);
      if (brandText == null) {
        break missingId;
      }

      id = R.id.brand_icon;
      AppCompatImageView brandIcon = ViewBindings.findChildViewById(rootView, id);
      if (brandIcon == null) {
        break missingId;
      }

      id = R.id.controls_top_barrier;
      Barrier controlsTopBarrier = ViewBindings.findChildViewById(rootView, id);
      if (controlsTopBarrier == null) {
        break missingId;
      }

      id = R.id.click_and_collect_text;
      AppCompatTextView clickAndCollectText = ViewBindings.findChildViewById(rootView, id);
      if (clickAndCollectText == null) {
        break missingId;
      }

      // Included layouts are looked up as plain View and null-checked first. Only then is the view
      // passed to the nested binding, so a missing include is reported by this outer id.
      id = R.id.click_and_collect_cta_advert_info;
      View clickAndCollectCta = ViewBindings.findChildViewById(rootView, id);
      if (clickAndCollectCta == null) {
        break missingId;
      }
      // The nested bind runs right away, before any later outer lookup. A view missing inside the
      // included layout is therefore reported before any outer id that comes later in this method.
      ClickAndCollectCtaBinding binding_clickAndCollectCta = ClickAndCollectCtaBinding.bind(clickAndCollectCta);

      id = R.id.club_layout;
      View clubLayout = ViewBindings.findChildViewById(rootView, id);
      if (clubLayout == null) {
        break missingId;
      }
      ClubLayoutBinding binding_clubLayout = ClubLayoutBinding.bind(clubLayout);

      id = R.id.loading_button_info;
      LoadingButton loadingButtonInfo = ViewBindings.findChildViewById(rootView, id);
      if (loadingButtonInfo == null) {
        break missingId;
      }

      id = R.id.crew_layout;
      View crewLayout = ViewBindings.findChildViewById(rootView, id);
      if (crewLayout == null) {
        break missingId;
      }
      CrewLayoutBinding binding_crewLayout = CrewLayoutBinding.bind(crewLayout);

      id = R.id.condition_barrier;
      Barrier conditionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (conditionBarrier == null) {
        break missingId;
      }

      id = R.id.condition_text;
      AppCompatTextView conditionText = ViewBindings.findChildViewById(rootView, id);
      if (conditionText == null) {
        break missingId;
      }

      id = R.id.delivery_text;
      AppCompatTextView deliveryText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryText == null) {
        break missingId;
      }

      id = R.id.delivery_icon;
      AppCompatImageView deliveryIcon = ViewBindings.findChildViewById(rootView, id);
      if (deliveryIcon == null) {
        break missingId;
      }

      id = R.id.delivery_details_text;
      AppCompatTextView deliveryDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryDetailsText == null) {
        break missingId;
      }

      id = R.id.advert_images_and_comment;
      View advertImagesAndComment = ViewBindings.findChildViewById(rootView, id);
      if (advertImagesAndComment == null) {
        break missingId;
      }
      // If a child of the included layout is missing, for example thumbnail_image, this call
      // throws with that inner id in the message. The outer advert_images_and_comment id is not
      // named, because the nested method does its own reporting.
      AdvertImagesAndCommentBinding binding_advertImagesAndComment = AdvertImagesAndCommentBinding.bind(advertImagesAndComment);

      id = R.id.info_text;
      AppCompatTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // The view in the layout must carry this id, or this lookup returns null and bind throws.
      id = R.id.info;
      AppCompatImageView infoIcon = ViewBindings.findChildViewById(rootView, id);
      if (infoIcon == null) {
        break missingId;
      }

      id = R.id.no_stock_item;
      View noStockItem = ViewBindings.findChildViewById(rootView, id);
      if (noStockItem == null) {
        break missingId;
      }
      ItemProductDetailsNoStockBinding binding_noStockItem = ItemProductDetailsNoStockBinding.bind(noStockItem);

      id = R.id.footerText;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.review_count_text;
      AppCompatTextView reviewCountText = ViewBindings.findChildViewById(rootView, id);
      if (reviewCountText == null) {
        break missingId;
      }

      id = R.id.stock_text;
      AppCompatTextView stockText = ViewBindings.findChildViewById(rootView, id);
      if (stockText == null) {
        break missingId;
      }

      id = R.id.power_supply;
      View powerSupply = ViewBindings.findChildViewById(rootView, id);
      if (powerSupply == null) {
        break missingId;
      }
      PowerSupplyBinding binding_powerSupply = PowerSupplyBinding.bind(powerSupply);

      id = R.id.price_text;
      AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.costs_layout;
      ConstraintLayout costsLayout = ViewBindings.findChildViewById(rootView, id);
      if (costsLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.price_label_text;
      AppCompatTextView priceLabelText = ViewBindings.findChildViewById(rootView, id);
      if (priceLabelText == null) {
        break missingId;
      }

      id = R.id.old_price_text;
      AppCompatTextView oldPriceText = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = R.id.promo_text;
      AppCompatTextView promoText = ViewBindings.findChildViewById(rootView, id);
      if (promoText == null) {
        break missingId;
      }

      id = R.id.promo_icon;
      AppCompatImageView promoIcon = ViewBindings.findChildViewById(rootView, id);
      if (promoIcon == null) {
        break missingId;
      }

      id = R.id.promo_info_icon;
      AppCompatImageView promoInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (promoInfoIcon == null) {
        break missingId;
      }

      id = R.id.promo_details_text;
      AppCompatTextView promoDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (promoDetailsText == null) {
        break missingId;
      }

      id = R.id.promo_layout;
      ConstraintLayout promoLayout = ViewBindings.findChildViewById(rootView, id);
      if (promoLayout == null) {
        break missingId;
      }

      id = R.id.image_slider;
      ConstraintLayout imageSlider = ViewBindings.findChildViewById(rootView, id);
      if (imageSlider == null) {
        break missingId;
      }

      id = R.id.rating_text_advert_info;
      AppCompatTextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.rating_count_text;
      AppCompatTextView ratingCountText = ViewBindings.findChildViewById(rootView, id);
      if (ratingCountText == null) {
        break missingId;
      }

      // bind only finds the RecyclerView. No adapter or layout manager is set here, so the caller
      // must supply them before the list shows anything.
      id = R.id.recycler_view_links;
      RecyclerView recyclerViewLinks = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLinks == null) {
        break missingId;
      }

      id = R.id.item_link;
      View itemLink = ViewBindings.findChildViewById(rootView, id);
      if (itemLink == null) {
        break missingId;
      }
      ItemLinkBinding binding_itemLink = ItemLinkBinding.bind(itemLink);

      id = R.id.divider_advert_info;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.item_image_text_large_icon;
      View itemImageTextLargeIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemImageTextLargeIcon == null) {
        break missingId;
      }
      ItemImageTextLargeIconBinding binding_itemImageTextLargeIcon = ItemImageTextLargeIconBinding.bind(itemImageTextLargeIcon);

      id = R.id.links_layout;
      ConstraintLayout linksLayout = ViewBindings.findChildViewById(rootView, id);
      if (linksLayout == null) {
        break missingId;
      }

      id = R.id.returns_layout;
      ConstraintLayout returnsLayout = ViewBindings.findChildViewById(rootView, id);
      if (returnsLayout == null) {
        break missingId;
      }

      id = R.id.returns_text;
      AppCompatTextView returnsText = ViewBindings.findChildViewById(rootView, id);
      if (returnsText == null) {
        break missingId;
      }

      id = R.id.returns_details_text;
      AppCompatTextView returnsDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (returnsDetailsText == null) {
        break missingId;
      }

      // This field is named imageView but is looked up under an id with the _advert_info suffix.
      // Renaming the field does not change which id is required.
      id = R.id.image_view_advert_info;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.seller_icon;
      AppCompatImageView sellerIcon = ViewBindings.findChildViewById(rootView, id);
      if (sellerIcon == null) {
        break missingId;
      }

      id = R.id.seller_badge_icon;
      AppCompatImageView sellerBadgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (sellerBadgeIcon == null) {
        break missingId;
      }

      id = R.id.seller_layout;
      ConstraintLayout sellerLayout = ViewBindings.findChildViewById(rootView, id);
      if (sellerLayout == null) {
        break missingId;
      }

      id = R.id.seller_name_text;
      AppCompatTextView sellerNameText = ViewBindings.findChildViewById(rootView, id);
      if (sellerNameText == null) {
        break missingId;
      }

      id = R.id.seller_rating_text;
      AppCompatTextView sellerRatingText = ViewBindings.findChildViewById(rootView, id);
      if (sellerRatingText == null) {
        break missingId;
      }

      // The shipping views from here on are found independently of shippingLayout. The search
      // covers all of rootView, so a shipping view would be found even outside that layout.
      id = R.id.shipping_layout;
      ConstraintLayout shippingLayout = ViewBindings.findChildViewById(rootView, id);
      if (shippingLayout == null) {
        break missingId;
      }

      id = R.id.shipping_icon;
      AppCompatImageView shippingIcon = ViewBindings.findChildViewById(rootView, id);
      if (shippingIcon == null) {
        break missingId;
      }

      id = R.id.shipping_text;
      AppCompatTextView shippingText = ViewBindings.findChildViewById(rootView, id);
      if (shippingText == null) {
        break missingId;
      }

      id = R.id.shipping_info_icon;
      AppCompatImageView shippingInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (shippingInfoIcon == null) {
        break missingId;
      }

      id = R.id.shipping_badge_icon;
      AppCompatImageView shippingBadgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (shippingBadgeIcon == null) {
        break missingId;
      }

      id = R.id.shipping_details_text;
      AppCompatTextView shippingDetailsText = ViewBindings.findChildViewById(rootView, id);
      if (shippingDetailsText == null) {
        break missingId;
      }

      // This is the last lookup. Its nested bind can still throw after every outer id before it
      // has passed.
      id = R.id.warranty_switcher;
      View warrantySwitcher = ViewBindings.findChildViewById(rootView, id);
      if (warrantySwitcher == null) {
        break missingId;
      }
      WarrantySwitcherBinding binding_warrantySwitcher = WarrantySwitcherBinding.bind(warrantySwitcher);

      // Reached only when every lookup has succeeded. The cast requires the layout root to be a
      // ConstraintLayout, and the arguments must stay in the constructor's parameter order.
      return new AdvertInfoBinding((ConstraintLayout) rootView, icAdd, brandText, brandIcon,
          controlsTopBarrier, clickAndCollectText, binding_clickAndCollectCta, binding_clubLayout,
          loadingButtonInfo, binding_crewLayout, conditionBarrier, conditionText, deliveryText,
          deliveryIcon, deliveryDetailsText, binding_advertImagesAndComment, infoText, infoIcon,
          binding_noStockItem, footerText, reviewCountText, stockText, binding_powerSupply,
          priceText, costsLayout, footerLayout, priceLabelText, oldPriceText, promoText, promoIcon,
          promoInfoIcon, promoDetailsText, promoLayout, imageSlider, ratingText, ratingCountText,
          recyclerViewLinks, binding_itemLink, divider, binding_itemImageTextLargeIcon, linksLayout,
          returnsLayout, returnsText, returnsDetailsText, imageView, sellerIcon, sellerBadgeIcon,
          sellerLayout, sellerNameText, sellerRatingText, shippingLayout, shippingIcon,
          shippingText, shippingInfoIcon, shippingBadgeIcon, shippingDetailsText,
          binding_warrantySwitcher);
    }
    // This path handles only ids that are missing directly in this layout. Failures inside nested
    // bind calls have already thrown, so id here is always one of this method's own lookups.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
