/*
 * Binds fragment_finalized_sales, whose root is itself a ViewFlipper holding a nested no-data
 * binding and a PagingRecyclerView. Only two ids are looked up. The flipper field is the root
 * view, so getRoot() and flipper return the same object.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView;

public final class FragmentFinalizedSalesBinding implements ViewBinding {
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final CustomViewSalesManagementNoDataBinding noDataView;

  @NonNull
  public final PagingRecyclerView list;

  /**
   * Same object as rootView; bind assigns it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ViewFlipper flipper;

  private FragmentFinalizedSalesBinding(@NonNull ViewFlipper rootView,
      @NonNull CustomViewSalesManagementNoDataBinding noDataView,
      @NonNull PagingRecyclerView list, @NonNull ViewFlipper flipper) {
    this.rootView = rootView;
    this.noDataView = noDataView;
    this.list = list;
    this.flipper = flipper;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinalizedSalesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinalizedSalesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_finalized_sales, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinalizedSalesBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    missingId: {
      id = R.id.no_data_view;
      View noDataView = ViewBindings.findChildViewById(rootView, id);
      if (noDataView == null) {
        break missingId;
      }
      // The no-data view is replaced by its nested binding before list is checked, so any
      // exception from this call comes before the list lookup.
      CustomViewSalesManagementNoDataBinding binding_noDataView = CustomViewSalesManagementNoDataBinding.bind(noDataView);

      id = R.id.list;
      PagingRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the root's children, not the root itself, so the
      // root is cast directly. A root that is not a ViewFlipper fails here with
      // ClassCastException.
      ViewFlipper flipper = (ViewFlipper) rootView;

      return new FragmentFinalizedSalesBinding((ViewFlipper) rootView, binding_noDataView, list,
          flipper);
    }
    // Only no_data_view or list can reach this point, because the flipper needs no lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
