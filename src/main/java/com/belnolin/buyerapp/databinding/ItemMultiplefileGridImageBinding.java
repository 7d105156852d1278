/*
 * Inflates or wraps the item_multiplefile_grid_image layout and exposes an image and an
 * additional-files text view as typed fields. Both inflate overloads end in bind, which resolves
 * the two children by id in order. It throws a NullPointerException naming the first id that is
 * not found.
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
 * Holds the views of R.layout.item_multiplefile_grid_image, rooted at a ConstraintLayout.
 */
public final class ItemMultiplefileGridImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup requires an ImageView here; a view group carrying this id would fail the assignment
   * in bind with ClassCastException.
   */
  @NonNull
  public final ImageView imageLayout;

  @NonNull
  public final TextView additionalFiles;

  private ItemMultiplefileGridImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageLayout, @NonNull TextView additionalFiles) {
    this.rootView = rootView;
    this.imageLayout = imageLayout;
    this.additionalFiles = additionalFiles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiplefileGridImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiplefileGridImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only provides layout params here. Attaching is left to addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_multiplefile_grid_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiplefileGridImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If image_layout is missing, the block exits at once and additional_files is never looked
      // up.
      id = R.id.image_layout;
      ImageView imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.additional_files;
      TextView additionalFiles = ViewBindings.findChildViewById(rootView, id);
      if (additionalFiles == null) {
        break missingId;
      }

      return new ItemMultiplefileGridImageBinding((ConstraintLayout) rootView, imageLayout,
          additionalFiles);
    }
    // id holds whichever of the two ids failed first, and that id's resource name is put into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
