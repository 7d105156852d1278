/*
 * Wraps a layout that is a single TextView, so the root is the whole binding and there are no
 * children to look up.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_distance_label, rooted at a TextView.
 */
public final class ItemDistanceLabelBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemDistanceLabelBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDistanceLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDistanceLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the root is attached through addView below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_distance_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDistanceLabelBinding bind(@NonNull View rootView) {
    // This null test and the TextView cast below are the only checks; a layout root of another
    // type throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemDistanceLabelBinding((TextView) rootView);
  }
}
