/*
 * Wraps the DefaultToolbar that forms the whole of toolbar_default. There are no child lookups, so
 * bind only null-checks and casts the root.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.toolbar.DefaultToolbar;

/**
 * Holds the views of R.layout.toolbar_default, rooted at a DefaultToolbar.
 */
public final class ToolbarDefaultBinding implements ViewBinding {
  /**
   * The layout root is itself a DefaultToolbar and is the only view this binding exposes.
   */
  @NonNull
  private final DefaultToolbar rootView;

  private ToolbarDefaultBinding(@NonNull DefaultToolbar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DefaultToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to resolve layout params. The view is attached below when asked, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.toolbar_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarDefaultBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a DefaultToolbar throws ClassCastException here.
    return new ToolbarDefaultBinding((DefaultToolbar) rootView);
  }
}
