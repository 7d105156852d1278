/*
 * Binds the seller-detail layout, whose CoordinatorLayout root doubles as clContainer, and exposes
 * a paging list and a ViewFlipper. Inflating fragment_seller_detail through either overload leads
 * to bind, which resolves the two children and fails on the first one absent.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.recycler.PagingRecyclerView;

public final class FragmentSellerDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView, since bind assigns the cast root to it rather than looking it up.
   */
  @NonNull
  public final CoordinatorLayout clContainer;

  @NonNull
  public final PagingRecyclerView list;

  @NonNull
  public final ViewFlipper vfContainer;

  private FragmentSellerDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout clContainer, @NonNull PagingRecyclerView list,
      @NonNull ViewFlipper vfContainer) {
    this.rootView = rootView;
    this.clContainer = clContainer;
    this.list = list;
    this.vfContainer = vfContainer;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Casts rootView to CoordinatorLayout before any lookup, so a root of another type throws
   * ClassCastException even when both children exist. Only the list and the ViewFlipper are
   * searched; if the list is missing, id still holds list_fragment_seller_detail and that name is
   * thrown.
   */
  @NonNull
  public static FragmentSellerDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      CoordinatorLayout clContainer = (CoordinatorLayout) rootView;

      id = R.id.list_fragment_seller_detail;
      PagingRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.vf_container_fragment_seller_detail;
      ViewFlipper vfContainer = ViewBindings.findChildViewById(rootView, id);
      if (vfContainer == null) {
        break missingId;
      }

      return new FragmentSellerDetailBinding((CoordinatorLayout) rootView, clContainer, list,
          vfContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FragmentSellerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true with a null parent ends in a NullPointerException from addView.
   */
  @NonNull
  public static FragmentSellerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_seller_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
