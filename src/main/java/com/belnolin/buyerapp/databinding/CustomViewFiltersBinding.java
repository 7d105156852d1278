/*
 * Gives typed access to the two required children of the custom_view_filters layout. Both inflate
 * overloads create the view tree and pass it to bind. bind looks each child up by id and throws a
 * NullPointerException naming the first id it cannot find. Otherwise it hands the views to the
 * private constructor, so every field is set once and is never null.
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
 * Holds the views of R.layout.custom_view_filters, rooted at a ConstraintLayout.
 */
public final class CustomViewFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout filterComponent;

  @NonNull
  public final TextView filterCount;

  private CustomViewFiltersBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout filterComponent, @NonNull TextView filterCount) {
    this.rootView = rootView;
    this.filterComponent = filterComponent;
    this.filterCount = filterCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false the inflater only borrows parent's layout params. Attaching happens in the
    // addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_view_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewFiltersBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the last id searched, and breaking out of this block reports that one. For
    // example, it names filter_count when only filter_component is found.
    missingId: {
      id = R.id.filter_component;
      LinearLayout filterComponent = ViewBindings.findChildViewById(rootView, id);
      if (filterComponent == null) {
        break missingId;
      }

      id = R.id.filter_count;
      TextView filterCount = ViewBindings.findChildViewById(rootView, id);
      if (filterCount == null) {
        break missingId;
      }

      return new CustomViewFiltersBinding((ConstraintLayout) rootView, filterComponent,
          filterCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
