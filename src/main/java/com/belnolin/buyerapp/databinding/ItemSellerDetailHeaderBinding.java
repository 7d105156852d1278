/*
 * Gives typed access to the seller login, description and legal notice text views of the
 * item_seller_detail_header layout. Callers either inflate the layout, which forwards the new root
 * to bind, or call bind on a root they already hold. bind looks up the three views in declaration
 * order and stops at the first one missing, throwing an exception with that view's resource name.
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
 * Holds the views of R.layout.item_seller_detail_header, rooted at a ConstraintLayout.
 */
public final class ItemSellerDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sellerLogin;

  @NonNull
  public final TextView sellerDescription;

  @NonNull
  public final TextView sellerLegalNotice;

  private ItemSellerDetailHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView sellerLogin, @NonNull TextView sellerDescription, @NonNull TextView sellerLegalNotice) {
    this.rootView = rootView;
    this.sellerLogin = sellerLogin;
    this.sellerDescription = sellerDescription;
    this.sellerLegalNotice = sellerLegalNotice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellerDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellerDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the inflater only uses parent for layout parameters. The root is added to parent
    // below only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_seller_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellerDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still naming the absent view; reaching
    // the return means all three were found.
    missingId: {
      id = R.id.sellerLogin;
      TextView sellerLogin = ViewBindings.findChildViewById(rootView, id);
      if (sellerLogin == null) {
        break missingId;
      }

      id = R.id.sellerDescription;
      TextView sellerDescription = ViewBindings.findChildViewById(rootView, id);
      if (sellerDescription == null) {
        break missingId;
      }

      id = R.id.sellerLegalNotice;
      TextView sellerLegalNotice = ViewBindings.findChildViewById(rootView, id);
      if (sellerLegalNotice == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemSellerDetailHeaderBinding((ConstraintLayout) rootView, sellerLogin, sellerDescription, sellerLegalNotice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
