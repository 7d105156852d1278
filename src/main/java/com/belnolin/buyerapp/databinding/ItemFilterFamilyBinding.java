/*
 * Exposes the label and the selected-value text of a filter family row inflated from
 * R.layout.item_filter_family. The inflate overloads create the tree and delegate to bind. bind
 * checks the two children in declaration order and throws on the first one missing, reporting its
 * resource name. Both fields and getRoot therefore always refer to views of one inflated row.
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
 * Holds the views of R.layout.item_filter_family, rooted at a ConstraintLayout.
 */
public final class ItemFilterFamilyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView filterFamilyLabel;

  @NonNull
  public final TextView filterFamilySelectedValue;

  /**
   * Only reachable through bind, which guarantees both text views were found before calling it.
   */
  private ItemFilterFamilyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView filterFamilyLabel, @NonNull TextView filterFamilySelectedValue) {
    this.rootView = rootView;
    this.filterFamilyLabel = filterFamilyLabel;
    this.filterFamilySelectedValue = filterFamilySelectedValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives the root correct layout parameters. Passing false keeps
    // the return value the row root instead of the parent.
    View root = inflater.inflate(R.layout.item_filter_family, parent, false);
    if (attachToParent) {
      // Assumes a non-null parent whenever attachToParent is true; addView is called on it
      // unguarded.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterFamilyBinding bind(@NonNull View rootView) {
    // The id being resolved at each step; the throw after the labeled block depends on it naming
    // the failed lookup.
    int id;
    missingId: {
      id = R.id.filter_family_label;
      TextView filterFamilyLabel = ViewBindings.findChildViewById(rootView, id);
      if (filterFamilyLabel == null) {
        break missingId;
      }

      id = R.id.filter_family_selected_value;
      TextView filterFamilySelectedValue = ViewBindings.findChildViewById(rootView, id);
      if (filterFamilySelectedValue == null) {
        break missingId;
      }

      // The root view must be a ConstraintLayout for this cast to succeed.
      return new ItemFilterFamilyBinding((ConstraintLayout) rootView, filterFamilyLabel,
          filterFamilySelectedValue);
    }
    // Converts the numeric id into a readable name. A row lacking filter_family_selected_value
    // yields a message ending in com.belnolin.buyerapp:id/filter_family_selected_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
