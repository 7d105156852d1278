/*
 * Inflates title_toolbar directly into a caller-supplied parent and binds against that parent. The
 * parent must be non-null, and the result's root is the caller's own ViewGroup.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views that R.layout.title_toolbar merges into its parent; rootView is that parent.
 */
public final class TitleToolbarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView titleToolbar;

  private TitleToolbarBinding(@NonNull View rootView, @NonNull TextView titleToolbar) {
    this.rootView = rootView;
    this.titleToolbar = titleToolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no parent-less overload: inflation always targets a parent, and a null parent is
   * rejected.
   */
  @NonNull
  public static TitleToolbarBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches to a non-null root, so no separate addView
    // is needed. The return value is unused because bind works from parent.
    inflater.inflate(R.layout.title_toolbar, parent);
    // bind receives the parent itself, so the lookup searches all of parent's children, including
    // any views it already held.
    return bind(parent);
  }

  @NonNull
  public static TitleToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_toolbar;
      TextView titleToolbar = ViewBindings.findChildViewById(rootView, id);
      if (titleToolbar == null) {
        break missingId;
      }

      // rootView is stored uncast because the parent may be any ViewGroup.
      return new TitleToolbarBinding(rootView, titleToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown when parent has no descendant with id title_toolbar; the message carries that id's
    // resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
