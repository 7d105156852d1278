/*
 * Binds the two text views of a filter row, a title and a value, from R.layout.item_filter. Either
 * inflate overload inflates that layout and calls bind on its root. bind looks up filter_title and
 * then filter_value, and creates the instance only when both are present; otherwise it throws an
 * exception naming the id that failed.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_filter, rooted at a ConstraintLayout.
 */
public final class ItemFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView filterTitle;

  @NonNull
  public final TextView filterValue;

  /**
   * Private, so bind is the sole creator and never passes a null view.
   */
  private ItemFilterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView filterTitle,
      @NonNull TextView filterValue) {
    this.rootView = rootView;
    this.filterTitle = filterTitle;
    this.filterValue = filterValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. With attach false, the call returns the
    // inflated root, which bind expects.
    View root = inflater.inflate(R.layout.item_filter, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent would fail here, so the two arguments must be
      // supplied together.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterBinding bind(@NonNull View rootView) {
    // Remembers the last id attempted, because the error message after the block is built from it.
    int id;
    missingId: {
      id = R.id.filter_title;
      TextView filterTitle = ViewBindings.findChildViewById(rootView, id);
      if (filterTitle == null) {
        break missingId;
      }

      id = R.id.filter_value;
      TextView filterValue = ViewBindings.findChildViewById(rootView, id);
      if (filterValue == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout, or the cast throws.
      return new ItemFilterBinding((ConstraintLayout) rootView, filterTitle, filterValue);
    }
    // When filter_value is absent but filter_title is found, id still holds R.id.filter_value, and
    // the message ends in com.belnolin.buyerapp:id/filter_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
