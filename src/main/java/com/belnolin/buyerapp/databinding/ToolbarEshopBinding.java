/*
 * Wraps the androidx Toolbar that makes up toolbar_eshop. inflate builds it and bind null-checks
 * and casts it, with no children to look up.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.toolbar_eshop, rooted at a Toolbar.
 */
public final class ToolbarEshopBinding implements ViewBinding {
  /**
   * Typed as the androidx.appcompat Toolbar, not android.widget.Toolbar, so the layout root must
   * be that class or a subclass.
   */
  @NonNull
  private final Toolbar rootView;

  private ToolbarEshopBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarEshopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarEshopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params; the addView below attaches the view when requested and
    // requires a non-null parent then.
    View root = inflater.inflate(R.layout.toolbar_eshop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarEshopBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException is thrown here if the root is not an androidx Toolbar.
    return new ToolbarEshopBinding((Toolbar) rootView);
  }
}
