/*
 * Binds one photo cell of the item_selling_grid_photo layout: the photo image, a reload overlay
 * with its progress indicator, and edit and delete buttons. inflate creates the cell and passes
 * its root to bind, which looks up the five views in field order. A binding is returned only when
 * all five exist; otherwise the first missing view's resource name goes into the exception.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_selling_grid_photo, rooted at a ConstraintLayout.
 */
public final class ItemSellingGridPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView photo;

  @NonNull
  public final View reloadOverlay;

  /**
   * Looked up as reload_indicator and assigned as a ProgressBar, so the view under that ID must be
   * a ProgressBar or a subclass.
   */
  @NonNull
  public final ProgressBar reloadIndicator;

  @NonNull
  public final ImageView editButton;

  @NonNull
  public final ImageView deleteButton;

  private ItemSellingGridPhotoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView photo,
      @NonNull View reloadOverlay, @NonNull ProgressBar reloadIndicator,
      @NonNull ImageView editButton, @NonNull ImageView deleteButton) {
    this.rootView = rootView;
    this.photo = photo;
    this.reloadOverlay = reloadOverlay;
    this.reloadIndicator = reloadIndicator;
    this.editButton = editButton;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellingGridPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellingGridPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent for layout parameters but without attaching. attachToParent true makes
    // addView below attach the root and then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_selling_grid_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellingGridPhotoBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break from any of the five checks leaves the failing
    // ID for the message below.
    missingId: {
      id = R.id.photo;
      ImageView photo = ViewBindings.findChildViewById(rootView, id);
      if (photo == null) {
        break missingId;
      }

      id = R.id.reload_overlay;
      View reloadOverlay = ViewBindings.findChildViewById(rootView, id);
      if (reloadOverlay == null) {
        break missingId;
      }

      id = R.id.reload_indicator;
      ProgressBar reloadIndicator = ViewBindings.findChildViewById(rootView, id);
      if (reloadIndicator == null) {
        break missingId;
      }

      id = R.id.edit_button;
      ImageView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // Casts the root to ConstraintLayout, throwing ClassCastException for any other root type.
      return new ItemSellingGridPhotoBinding((ConstraintLayout) rootView, photo, reloadOverlay,
          reloadIndicator, editButton, deleteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
