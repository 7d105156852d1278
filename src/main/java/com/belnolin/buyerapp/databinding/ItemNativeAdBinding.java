/*
 * Binds the item_native_ad layout: a ConstraintLayout with a NativeAdView and a MediaView from the
 * Google Mobile Ads SDK, headline, body, advertiser and call-to-action texts, and an included
 * separator layout. inflate creates the tree and calls bind, which resolves each view by id in a
 * fixed order and wraps the separator in its own LayoutSeparatorBinding. Every view must exist;
 * the first absent one, in lookup order, ends binding with a NullPointerException naming its
 * resource id.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.belnolin.buyerapp.R;

public final class ItemNativeAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView advertiser;

  @NonNull
  public final TextView body;

  @NonNull
  public final TextView callToAction;

  @NonNull
  public final TextView headline;

  @NonNull
  public final MediaView mediaView;

  /**
   * A nested binding for the included separator layout rather than a plain view.
   */
  @NonNull
  public final LayoutSeparatorBinding separator;

  /**
   * The ad container view, found by id under the root; getRoot returns the outer ConstraintLayout,
   * not this view.
   */
  @NonNull
  public final NativeAdView view;

  private ItemNativeAdBinding(@NonNull ConstraintLayout rootView, @NonNull TextView advertiser,
      @NonNull TextView body, @NonNull TextView callToAction, @NonNull TextView headline,
      @NonNull MediaView mediaView, @NonNull LayoutSeparatorBinding separator,
      @NonNull NativeAdView view) {
    this.rootView = rootView;
    this.advertiser = advertiser;
    this.body = body;
    this.callToAction = callToAction;
    this.headline = headline;
    this.mediaView = mediaView;
    this.separator = separator;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNativeAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_native_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeAdBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.advertiser;
      TextView advertiser = ViewBindings.findChildViewById(rootView, id);
      if (advertiser == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }

      id = R.id.call_to_action;
      TextView callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }

      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.media_view;
      MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
      if (mediaView == null) {
        break missingId;
      }

      id = R.id.separator_item_native_ad;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }
      // The separator's own bind runs here, before the NativeAdView is looked up, so a problem
      // inside the separator layout is reported by LayoutSeparatorBinding.bind first.
      LayoutSeparatorBinding binding_separator = LayoutSeparatorBinding.bind(separator);

      id = R.id.view;
      NativeAdView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new ItemNativeAdBinding((ConstraintLayout) rootView, advertiser, body, callToAction,
          headline, mediaView, binding_separator, view);
    }
    // id holds the last value assigned before the break. For example, if every text view and the
    // media view exist but the separator does not, the message names
    // R.id.separator_item_native_ad.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
