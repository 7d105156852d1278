/*
 * Wraps an item_quick_filters view tree so callers reach its FrameLayout root and the RecyclerView
 * inside it through typed fields instead of repeated lookups. Both inflate overloads build the
 * tree and pass it to bind. bind finds the RecyclerView by id and creates the instance, or throws
 * if the view is absent. The constructor is private, so bind is the only way to obtain an
 * instance.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_quick_filters, rooted at a FrameLayout.
 */
public final class ItemQuickFiltersBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView quickFiltersRecyclerView;

  private ItemQuickFiltersBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView quickFiltersRecyclerView) {
    this.rootView = rootView;
    this.quickFiltersRecyclerView = quickFiltersRecyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuickFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without adding the view. Attaching, if requested, happens in the next step.
    View root = inflater.inflate(R.layout.item_quick_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickFiltersBinding bind(@NonNull View rootView) {
    int id;
    // The id is assigned before the lookup so that, after the break, it still names the view that
    // was not found.
    missingId: {
      id = R.id.quick_filters_recycler_view;
      RecyclerView quickFiltersRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (quickFiltersRecyclerView == null) {
        break missingId;
      }

      return new ItemQuickFiltersBinding((FrameLayout) rootView, quickFiltersRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
