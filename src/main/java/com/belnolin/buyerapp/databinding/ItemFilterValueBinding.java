/*
 * Gives typed access to one selectable filter option, a radio button with a text label beside it,
 * from R.layout.item_filter_value. inflate builds the layout and passes its root to bind. bind
 * finds the radio first and the label second, and throws with the resource name of whichever is
 * missing first. The radio and the label are separate views, so checking one does not change the
 * other's text.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_filter_value, rooted at a ConstraintLayout.
 */
public final class ItemFilterValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton filterValueRadio;

  @NonNull
  public final TextView filterValueLabel;

  /**
   * Only bind calls this, after confirming both children exist.
   */
  private ItemFilterValueBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton filterValueRadio, @NonNull TextView filterValueLabel) {
    this.rootView = rootView;
    this.filterValueRadio = filterValueRadio;
    this.filterValueLabel = filterValueLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterValueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent applies its layout parameters. Attach false makes the call return the
    // option's own root.
    View root = inflater.inflate(R.layout.item_filter_value, parent, false);
    if (attachToParent) {
      // The parent must be non-null when attachToParent is true; addView is invoked on it without
      // a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterValueBinding bind(@NonNull View rootView) {
    // Set before each lookup so the message after the block names the child that was not found.
    int id;
    missingId: {
      id = R.id.filter_value_radio;
      // Requires filter_value_radio to be a RadioButton in the layout; the assignment to that type
      // depends on it.
      RadioButton filterValueRadio = ViewBindings.findChildViewById(rootView, id);
      if (filterValueRadio == null) {
        break missingId;
      }

      id = R.id.filter_value_label;
      TextView filterValueLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterValueLabel == null) {
        break missingId;
      }

      // Casting requires a ConstraintLayout root.
      return new ItemFilterValueBinding((ConstraintLayout) rootView, filterValueRadio,
          filterValueLabel);
    }
    // If both children are missing, only the radio is reported, because its lookup runs first and
    // breaks out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
