/*
 * Binds the gallery activity layout, whose one required child is the GalleryFrameLayout with id
 * gallery_view. inflate builds the layout without attaching it, adds it to the parent when asked,
 * and passes the root to bind. bind checks that the child is there.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.layout.GalleryFrameLayout;

/**
 * Holds the views of R.layout.activity_gallery, rooted at a ConstraintLayout.
 */
public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GalleryFrameLayout galleryView;

  private ActivityGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull GalleryFrameLayout galleryView) {
    this.rootView = rootView;
    this.galleryView = galleryView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById searches below the root. When gallery_view is absent, the break skips
      // the constructor and the thrown message names the id.
      id = R.id.gallery_view;
      GalleryFrameLayout galleryView = ViewBindings.findChildViewById(rootView, id);
      if (galleryView == null) {
        break missingId;
      }
      // The cast means a root of another type fails with ClassCastException, not with a missing-id
      // error.
      return new ActivityGalleryBinding((ConstraintLayout) rootView, galleryView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
