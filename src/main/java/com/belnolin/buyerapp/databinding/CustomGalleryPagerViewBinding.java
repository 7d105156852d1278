/*
 * Binds the custom_gallery_pager_view layout, a FrameLayout root holding one PhotoView from the
 * PhotoView library. inflate builds the tree, and bind resolves that view into a final field or
 * throws if it is missing.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.custom_gallery_pager_view, rooted at a FrameLayout.
 */
public final class CustomGalleryPagerViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PhotoView photoView;

  private CustomGalleryPagerViewBinding(@NonNull FrameLayout rootView,
      @NonNull PhotoView photoView) {
    this.rootView = rootView;
    this.photoView = photoView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomGalleryPagerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomGalleryPagerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching is left to addView, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_gallery_pager_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomGalleryPagerViewBinding bind(@NonNull View rootView) {
    int id;
    // The block returns on success and falls through only when photo_view is absent.
    missingId: {
      id = R.id.photo_view;
      // A view with this id that is not a PhotoView throws ClassCastException at this assignment.
      PhotoView photoView = ViewBindings.findChildViewById(rootView, id);
      if (photoView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException.
      return new CustomGalleryPagerViewBinding((FrameLayout) rootView, photoView);
    }
    // id still holds photo_view, so the exception names that missing resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
