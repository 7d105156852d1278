/*
 * Binds the advert_carousel_images layout: a ConstraintLayout root with three ImageViews, an
 * overlay view and a moreCount TextView. inflate creates the tree, and bind looks up the five
 * views in order. It returns a binding only when all of them exist; otherwise it throws with the
 * first missing id.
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
 * Holds the views of R.layout.advert_carousel_images, rooted at a ConstraintLayout.
 */
public final class AdvertCarouselImagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView advertImage1;

  @NonNull
  public final ImageView advertImage2;

  @NonNull
  public final ImageView advertImage3;

  @NonNull
  public final View advertImageOverlay;

  @NonNull
  public final TextView moreCount;

  private AdvertCarouselImagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView advertImage1, @NonNull ImageView advertImage2,
      @NonNull ImageView advertImage3, @NonNull View advertImageOverlay,
      @NonNull TextView moreCount) {
    this.rootView = rootView;
    this.advertImage1 = advertImage1;
    this.advertImage2 = advertImage2;
    this.advertImage3 = advertImage3;
    this.advertImageOverlay = advertImageOverlay;
    this.moreCount = moreCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdvertCarouselImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdvertCarouselImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. attachToParent true adds the root afterwards and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.advert_carousel_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdvertCarouselImagesBinding bind(@NonNull View rootView) {
    // Holds the last id tried, so after a break it identifies the missing view.
    int id;
    // Lookups break out on the first null. If advert_image3 and more_count were both missing,
    // images 1 and 2 would succeed, the break would happen at advert_image3, and more_count would
    // never be checked.
    missingId: {
      id = R.id.advert_image1;
      // findChildViewById returns null for an absent id. A view that is present but of another
      // class throws ClassCastException at this assignment.
      ImageView advertImage1 = ViewBindings.findChildViewById(rootView, id);
      if (advertImage1 == null) {
        break missingId;
      }

      id = R.id.advert_image2;
      ImageView advertImage2 = ViewBindings.findChildViewById(rootView, id);
      if (advertImage2 == null) {
        break missingId;
      }

      id = R.id.advert_image3;
      ImageView advertImage3 = ViewBindings.findChildViewById(rootView, id);
      if (advertImage3 == null) {
        break missingId;
      }

      id = R.id.advert_image_overlay;
      View advertImageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (advertImageOverlay == null) {
        break missingId;
      }

      id = R.id.more_count;
      TextView moreCount = ViewBindings.findChildViewById(rootView, id);
      if (moreCount == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException for any other root type.
      return new AdvertCarouselImagesBinding((ConstraintLayout) rootView, advertImage1,
          advertImage2, advertImage3, advertImageOverlay, moreCount);
    }
    // Resolves the numeric id to a resource name, so the NullPointerException says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
