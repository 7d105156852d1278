/*
 * Binds the item_purchase layout, a ConstraintLayout root with an image and three text views. The
 * inflate overloads inflate without attaching, optionally add the root to the given parent, and
 * delegate to bind. bind looks up purchase_image, title, description and item_state in that order
 * and either builds the binding or throws naming the first missing id.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_purchase, rooted at a ConstraintLayout.
 */
public final class ItemPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView purchaseImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView itemState;

  /**
   * Private; only bind constructs it, after every lookup has succeeded.
   */
  private ItemPurchaseBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView purchaseImage,
      @NonNull TextView title, @NonNull TextView description, @NonNull TextView itemState) {
    this.rootView = rootView;
    this.purchaseImage = purchaseImage;
    this.title = title;
    this.description = description;
    this.itemState = itemState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the exception code below, with id still holding the id that
    // failed.
    missingId: {
      id = R.id.purchase_image;
      ImageView purchaseImage = ViewBindings.findChildViewById(rootView, id);
      if (purchaseImage == null) {
        break missingId;
      }

      // title and description are generic ids; the lookup returns the first matching view found
      // below rootView.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.item_state;
      TextView itemState = ViewBindings.findChildViewById(rootView, id);
      if (itemState == null) {
        break missingId;
      }

      // ClassCastException results if the root is not a ConstraintLayout.
      return new ItemPurchaseBinding((ConstraintLayout) rootView, purchaseImage, title, description,
          itemState);
    }
    // Example: with purchase_image present but title absent, id is R.id.title and the message ends
    // in a name of the form package:id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
