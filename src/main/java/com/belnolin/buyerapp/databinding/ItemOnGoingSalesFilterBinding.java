/*
 * Wraps the item_on_going_sales_filter layout, whose root is itself a RecyclerView and the only
 * view bound. inflate creates it and defers to bind. bind just checks for null and casts the root,
 * so both references point to the same RecyclerView.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

public final class ItemOnGoingSalesFilterBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * Same object as rootView. The layout has no children to bind, so this is the root under a
   * descriptive name.
   */
  @NonNull
  public final RecyclerView activeInventoriesFilters;

  private ItemOnGoingSalesFilterBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView activeInventoriesFilters) {
    this.rootView = rootView;
    this.activeInventoriesFilters = activeInventoriesFilters;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnGoingSalesFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by hand, which throws if parent is null while
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_on_going_sales_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnGoingSalesFilterBinding bind(@NonNull View rootView) {
    // With no children to search, this null check and the cast below are the only ways bind can
    // fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not a RecyclerView.
    RecyclerView activeInventoriesFilters = (RecyclerView) rootView;

    return new ItemOnGoingSalesFilterBinding((RecyclerView) rootView, activeInventoriesFilters);
  }
}
