/*
 * Gives typed access to the single plain View produced by item_tiny_divider. There are no child
 * lookups, so bind only checks for null before wrapping.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_tiny_divider, rooted at a View.
 */
public final class ItemTinyDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemTinyDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTinyDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTinyDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to resolve layout params. Attaching happens below when requested,
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_tiny_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTinyDividerBinding bind(@NonNull View rootView) {
    // Catches callers that ignore the NonNull annotation; without this check the constructor would
    // store a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is held as a plain View, so any view type is accepted and no cast can fail.
    return new ItemTinyDividerBinding(rootView);
  }
}
