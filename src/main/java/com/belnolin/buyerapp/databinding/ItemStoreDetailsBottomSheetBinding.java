/*
 * Binds a row showing a day and its hours under a ConstraintLayout root. bind resolves the two
 * text views one at a time and throws at once from whichever check fails. A returned object
 * therefore always holds both views.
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
 * Holds the views of R.layout.item_store_details_bottom_sheet, rooted at a ConstraintLayout.
 */
public final class ItemStoreDetailsBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dayText;

  @NonNull
  public final TextView hoursText;

  private ItemStoreDetailsBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dayText, @NonNull TextView hoursText) {
    this.rootView = rootView;
    this.dayText = dayText;
    this.hoursText = hoursText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStoreDetailsBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStoreDetailsBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root only because attaching is left to addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_store_details_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStoreDetailsBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // Unlike the labelled-block form in the sibling bindings, each check here throws inline. The
    // result is the same: a message naming the first missing id.
    id = R.id.day_text_item_store_details;
    TextView dayText = ViewBindings.findChildViewById(rootView, id);
    if (dayText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // Reached only when dayText was found, so a layout missing both views reports only the day
    // text id.
    id = R.id.hours_text_item_store_details;
    TextView hoursText = ViewBindings.findChildViewById(rootView, id);
    if (hoursText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // A root that is not a ConstraintLayout throws ClassCastException at this cast.
    return new ItemStoreDetailsBottomSheetBinding((ConstraintLayout) rootView, dayText, hoursText);
  }
}
