/*
 * Binds the fragment_advert_details layout, whose root is itself a ViewFlipper holding an
 * advert_info view and a details ScrollView. bind casts the root first, then finds advert_info and
 * passes it to AdvertInfoBinding.bind to get a nested binding. It then finds details_scroll; a
 * missing child ends in the shared throw.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentAdvertDetailsBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both constructor arguments.
   */
  @NonNull
  public final ViewFlipper advertDetailsFlipper;

  /**
   * Nested binding for the advert_info subtree; that subtree's views are reached through this
   * field.
   */
  @NonNull
  public final AdvertInfoBinding advertInfo;

  @NonNull
  public final ScrollView detailsScroll;

  private FragmentAdvertDetailsBinding(@NonNull ViewFlipper rootView,
      @NonNull ViewFlipper advertDetailsFlipper, @NonNull AdvertInfoBinding advertInfo,
      @NonNull ScrollView detailsScroll) {
    this.rootView = rootView;
    this.advertDetailsFlipper = advertDetailsFlipper;
    this.advertInfo = advertInfo;
    this.detailsScroll = detailsScroll;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAdvertDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAdvertDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_advert_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAdvertDetailsBinding bind(@NonNull View rootView) {
    // The root view itself is the flipper.
    ViewFlipper advertDetailsFlipper = (ViewFlipper) rootView;
    // When a view is missing, id still holds its ID for the error message below.
    int id;
    // The cast comes before any lookup, so a root of another type fails with a ClassCastException
    // before either child is searched for.
    missingId: {
      id = R.id.advert_info;
      View advertInfo = ViewBindings.findChildViewById(rootView, id);
      if (advertInfo == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before details_scroll is
      // checked. This bind therefore runs even when the later lookup fails.
      AdvertInfoBinding binding_advertInfo = AdvertInfoBinding.bind(advertInfo);

      id = R.id.details_scroll;
      ScrollView detailsScroll = ViewBindings.findChildViewById(rootView, id);
      if (detailsScroll == null) {
        break missingId;
      }

      return new FragmentAdvertDetailsBinding(advertDetailsFlipper, advertDetailsFlipper,
          binding_advertInfo, detailsScroll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
