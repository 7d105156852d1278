/*
 * Binds the campaign products layout, exposing a paging list and a ViewFlipper on a
 * ConstraintLayout root. inflate always ends in bind, which requires both ids and throws naming
 * the first one it could not find.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView;

public final class FragmentSalesCampaignProductsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PagingRecyclerView productsList;

  @NonNull
  public final ViewFlipper flipper;

  private FragmentSalesCampaignProductsBinding(@NonNull ConstraintLayout rootView,
      @NonNull PagingRecyclerView productsList, @NonNull ViewFlipper flipper) {
    this.rootView = rootView;
    this.productsList = productsList;
    this.flipper = flipper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSalesCampaignProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller adds the root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSalesCampaignProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout's own root goes to bind; parent only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_sales_campaign_products, parent, false);
    // A true attachToParent needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSalesCampaignProductsBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.products_list;
      PagingRecyclerView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      // Reached only if products_list was found; otherwise id already names products_list for the
      // error.
      id = R.id.products_flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new FragmentSalesCampaignProductsBinding((ConstraintLayout) rootView, productsList,
          flipper);
    }
    // id is R.id.products_list if the first lookup failed, and R.id.products_flipper if the second
    // did.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
