/*
 * Binds the photos section layout: a recycler view, an add-slot image, and two text views for a
 * reorder hint and an error message. Inflation leads into bind, which checks the four children in
 * a fixed order and throws on the first absent one. A returned instance therefore always has all
 * four fields non-null.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_selling_home_photos, rooted at a ConstraintLayout.
 */
public final class ItemSellingHomePhotosBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView addSlot;

  @NonNull
  public final TextView reorderHint;

  @NonNull
  public final TextView photosErrorText;

  private ItemSellingHomePhotosBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ImageView addSlot, @NonNull TextView reorderHint,
      @NonNull TextView photosErrorText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.addSlot = addSlot;
    this.reorderHint = reorderHint;
    this.photosErrorText = photosErrorText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellingHomePhotosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellingHomePhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the returned view is the layout's own root. Attaching is
    // then done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_selling_home_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellingHomePhotosBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in the order recycler_view, add_slot, reorder_hint, photos_error_text,
    // and only the first missing one is reported. For example, if recycler_view is found but
    // add_slot is not, id still holds R.id.add_slot when the break fires.
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.add_slot;
      ImageView addSlot = ViewBindings.findChildViewById(rootView, id);
      if (addSlot == null) {
        break missingId;
      }

      id = R.id.reorder_hint;
      TextView reorderHint = ViewBindings.findChildViewById(rootView, id);
      if (reorderHint == null) {
        break missingId;
      }

      id = R.id.photos_error_text;
      TextView photosErrorText = ViewBindings.findChildViewById(rootView, id);
      if (photosErrorText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, and any other root type throws
      // ClassCastException here.
      return new ItemSellingHomePhotosBinding((ConstraintLayout) rootView, recyclerView, addSlot,
          reorderHint, photosErrorText);
    }
    // getResourceName yields the package:type/entry form, so the message ends with something like
    // :id/add_slot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
