/*
 * Wraps the item_loading_banner_generator layout, whose root is a ShimmerFrameLayout. Both inflate
 * overloads end in bind, which does no child lookups. The root itself is stored twice, as rootView
 * and as shimmerContainer.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_loading_banner_generator, rooted at a ShimmerFrameLayout.
 */
public final class ItemLoadingBannerGeneratorBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  /**
   * Refers to the same instance that getRoot returns; no separate child view is looked up for it.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerContainer;

  private ItemLoadingBannerGeneratorBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout shimmerContainer) {
    this.rootView = rootView;
    this.shimmerContainer = shimmerContainer;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadingBannerGeneratorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadingBannerGeneratorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a given parent only supplies layout params. When attachToParent is
    // true, addView needs a non-null parent.
    View root = inflater.inflate(R.layout.item_loading_banner_generator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadingBannerGeneratorBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ShimmerFrameLayout throws ClassCastException at the first cast, before
    // the constructor runs.
    return new ItemLoadingBannerGeneratorBinding((ShimmerFrameLayout) rootView,
        (ShimmerFrameLayout) rootView);
  }
}
