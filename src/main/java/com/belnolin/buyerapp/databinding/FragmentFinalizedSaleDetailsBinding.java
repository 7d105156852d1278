/*
 * Binds the fragment_finalized_sale_details layout. Its LinearLayout root holds a CustomToolbar,
 * an image, two layout containers, two nested bindings and text views for title, price, seller,
 * date, status, quantity, shipping, total, fee, note and action. For the nested bindings the field
 * does not hold the raw view: the view found by id is passed to that binding class's bind, and the
 * result is stored. bind walks the ids in a fixed order and builds the holder only after every
 * lookup and both nested binds have returned. Otherwise it throws, naming the first missing id.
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
import com.belnolin.buyerapp.common.view.toolbar.CustomToolbar;

public final class FragmentFinalizedSaleDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the AdvertCarouselImagesBinding built from the view with id advert_carousel, not that
   * view itself; the carousel's views are reached through this object.
   */
  @NonNull
  public final AdvertCarouselImagesBinding advertCarousel;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView sellerView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView dateView;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView statusView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView quantityView;

  @NonNull
  public final TextView shippingView;

  @NonNull
  public final TextView totalView;

  @NonNull
  public final TextView feeView;

  @NonNull
  public final TextView noteView;

  @NonNull
  public final TextView actionView;

  @NonNull
  public final CustomToolbar toolbar;

  /**
   * Like advertCarousel, this holds a nested binding, built by LayoutSeparatorBinding.bind from
   * the view found by the separator id.
   */
  @NonNull
  public final LayoutSeparatorBinding separator;

  private FragmentFinalizedSaleDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull AdvertCarouselImagesBinding advertCarousel, @NonNull TextView titleView,
      @NonNull TextView priceView, @NonNull TextView sellerView,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView dateView,
      @NonNull LinearLayout footerLayout, @NonNull TextView statusView,
      @NonNull ImageView imageView, @NonNull TextView quantityView,
      @NonNull TextView shippingView, @NonNull TextView totalView, @NonNull TextView feeView,
      @NonNull TextView noteView, @NonNull TextView actionView, @NonNull CustomToolbar toolbar,
      @NonNull LayoutSeparatorBinding separator) {
    this.rootView = rootView;
    this.advertCarousel = advertCarousel;
    this.titleView = titleView;
    this.priceView = priceView;
    this.sellerView = sellerView;
    this.contentLayout = contentLayout;
    this.dateView = dateView;
    this.footerLayout = footerLayout;
    this.statusView = statusView;
    this.imageView = imageView;
    this.quantityView = quantityView;
    this.shippingView = shippingView;
    this.totalView = totalView;
    this.feeView = feeView;
    this.noteView = noteView;
    this.actionView = actionView;
    this.toolbar = toolbar;
    this.separator = separator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinalizedSaleDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinalizedSaleDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by hand, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_finalized_sale_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinalizedSaleDetailsBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    missingId: {
      id = R.id.advert_carousel;
      // The view is fetched as a plain View and handed to AdvertCarouselImagesBinding.bind before
      // the next lookup, so any exception from that call surfaces before title_view is even
      // checked.
      View advertCarousel = ViewBindings.findChildViewById(rootView, id);
      if (advertCarousel == null) {
        break missingId;
      }
      AdvertCarouselImagesBinding binding_advertCarousel = AdvertCarouselImagesBinding.bind(advertCarousel);

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.price_view;
      TextView priceView = ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = R.id.seller_view;
      TextView sellerView = ViewBindings.findChildViewById(rootView, id);
      if (sellerView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.date_view;
      TextView dateView = ViewBindings.findChildViewById(rootView, id);
      if (dateView == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.status_view;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.quantity_view;
      TextView quantityView = ViewBindings.findChildViewById(rootView, id);
      if (quantityView == null) {
        break missingId;
      }

      id = R.id.shipping_view;
      TextView shippingView = ViewBindings.findChildViewById(rootView, id);
      if (shippingView == null) {
        break missingId;
      }

      id = R.id.total_view;
      TextView totalView = ViewBindings.findChildViewById(rootView, id);
      if (totalView == null) {
        break missingId;
      }

      id = R.id.fee_view;
      TextView feeView = ViewBindings.findChildViewById(rootView, id);
      if (feeView == null) {
        break missingId;
      }

      id = R.id.note_view;
      TextView noteView = ViewBindings.findChildViewById(rootView, id);
      if (noteView == null) {
        break missingId;
      }

      id = R.id.action_view;
      TextView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      // This lookup fixes the type as CustomToolbar, while FragmentFormBinding maps the same
      // R.id.toolbar to a Toolbar and FragmentGlobalSearchBinding to a nested binding. The
      // call-site cast means a different widget under this id in this layout fails with
      // ClassCastException.
      id = R.id.toolbar;
      CustomToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // The separator view found above is replaced by its nested binding; the raw View is not
      // stored in any field.
      LayoutSeparatorBinding binding_separator = LayoutSeparatorBinding.bind(separator);

      // The arguments must follow the constructor's parameter order: the root, then 17 views or
      // bindings. Swapping two arguments of the same type, such as two TextViews, would still
      // compile but wire the wrong view to a field.
      return new FragmentFinalizedSaleDetailsBinding((LinearLayout) rootView,
          binding_advertCarousel, titleView, priceView, sellerView, contentLayout, dateView,
          footerLayout, statusView, imageView, quantityView, shippingView, totalView, feeView,
          noteView, actionView, toolbar, binding_separator);
    }
    // For example, if fee_view is absent, every earlier lookup has passed, id holds R.id.fee_view,
    // and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
