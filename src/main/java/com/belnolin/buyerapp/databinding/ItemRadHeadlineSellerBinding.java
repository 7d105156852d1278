/*
 * Binds the seller header of item_rad_headline_seller under a ConstraintLayout root: an image, a
 * LinearLayout and two text views. inflate creates the tree and calls bind. bind looks up all four
 * ids in order and constructs the binding only when every lookup succeeds; otherwise it throws.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_rad_headline_seller, rooted at a ConstraintLayout.
 */
public final class ItemRadHeadlineSellerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView rAdSellerImage;

  @NonNull
  public final LinearLayout rAdSellerInfo;

  @NonNull
  public final TextView rAdSellerLabel;

  @NonNull
  public final TextView rAdSellerLink;

  /**
   * Reached only from bind, after all four lookups have returned non-null views.
   */
  private ItemRadHeadlineSellerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView rAdSellerImage, @NonNull LinearLayout rAdSellerInfo,
      @NonNull TextView rAdSellerLabel, @NonNull TextView rAdSellerLink) {
    this.rootView = rootView;
    this.rAdSellerImage = rAdSellerImage;
    this.rAdSellerInfo = rAdSellerInfo;
    this.rAdSellerLabel = rAdSellerLabel;
    this.rAdSellerLink = rAdSellerLink;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRadHeadlineSellerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRadHeadlineSellerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed here only to shape the root's layout params. If attachToParent is true,
    // parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.item_rad_headline_seller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRadHeadlineSellerBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, control jumps past the return to the throw, carrying the id
    // assigned just before that lookup. For instance, if rAdSellerLabel is absent, the message
    // names rAdSellerLabel and rAdSellerLink is never searched.
    missingId: {
      id = R.id.r_ad_seller_image;
      ImageView rAdSellerImage = ViewBindings.findChildViewById(rootView, id);
      if (rAdSellerImage == null) {
        break missingId;
      }

      id = R.id.rAdSellerInfo;
      LinearLayout rAdSellerInfo = ViewBindings.findChildViewById(rootView, id);
      if (rAdSellerInfo == null) {
        break missingId;
      }

      id = R.id.rAdSellerLabel;
      TextView rAdSellerLabel = ViewBindings.findChildViewById(rootView, id);
      if (rAdSellerLabel == null) {
        break missingId;
      }

      id = R.id.rAdSellerLink;
      TextView rAdSellerLink = ViewBindings.findChildViewById(rootView, id);
      if (rAdSellerLink == null) {
        break missingId;
      }

      return new ItemRadHeadlineSellerBinding((ConstraintLayout) rootView, rAdSellerImage,
          rAdSellerInfo, rAdSellerLabel, rAdSellerLink);
    }
    // getResourceName turns the int id back into its package:type/entry name for the message. It
    // throws Resources.NotFoundException itself if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
