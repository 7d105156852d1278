/*
 * Binds the custom_view_sort_filters layout under one ConstraintLayout: a sort area made of a
 * container, a background view and a label, then a divider and a filters container. The
 * constructor is private, so the static inflate and bind methods are the only way to create an
 * instance. bind insists that all five children exist before constructing. The fields are final,
 * so a binding refers to one view tree; inflating again yields a new tree and a new binding.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.custom_view_sort_filters, rooted at a ConstraintLayout.
 */
public final class CustomViewSortFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout sortContainer;

  /**
   * Typed as plain View, so whatever widget carries v_sort_background is accepted without a cast
   * failure.
   */
  @NonNull
  public final View vSortBackground;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout filtersContainer;

  private CustomViewSortFiltersBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout sortContainer, @NonNull View vSortBackground, @NonNull TextView tvSort,
      @NonNull View divider, @NonNull LinearLayout filtersContainer) {
    this.rootView = rootView;
    this.sortContainer = sortContainer;
    this.vSortBackground = vSortBackground;
    this.tvSort = tvSort;
    this.divider = divider;
    this.filtersContainer = filtersContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewSortFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewSortFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_view_sort_filters, parent, false);
    // attachToParent true with a null parent fails at addView. The one-argument inflate avoids
    // this by passing null and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewSortFiltersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sort_container;
      LinearLayout sortContainer = ViewBindings.findChildViewById(rootView, id);
      if (sortContainer == null) {
        break missingId;
      }

      id = R.id.v_sort_background;
      View vSortBackground = ViewBindings.findChildViewById(rootView, id);
      if (vSortBackground == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = ViewBindings.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.filters_container;
      LinearLayout filtersContainer = ViewBindings.findChildViewById(rootView, id);
      if (filtersContainer == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root. Binding any other view type throws
      // ClassCastException rather than the missing-view exception.
      return new CustomViewSortFiltersBinding((ConstraintLayout) rootView, sortContainer,
          vSortBackground, tvSort, divider, filtersContainer);
    }
    // Reached only by a break. id then holds whichever of the five ids was not found first, in the
    // order sort_container, v_sort_background, tv_sort, divider, filters_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
