/*
 * Wraps the RadioButton that makes up the whole of item_value_form. inflate builds it and bind
 * casts the root, with no children to resolve.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_value_form, rooted at a RadioButton.
 */
public final class ItemValueFormBinding implements ViewBinding {
  /**
   * There is no public field, so callers reach this view only through getRoot.
   */
  @NonNull
  private final RadioButton rootView;

  private ItemValueFormBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemValueFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemValueFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, so parent only shapes its layout params.
    // Attaching is left to the flag check below, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.item_value_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemValueFormBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when given a view that is not a RadioButton, such as the root of
    // another layout.
    return new ItemValueFormBinding((RadioButton) rootView);
  }
}
