/*
 * Binds a boolean form field, a check box with description text and an error-message text, from
 * R.layout.item_form_field_boolean. inflate creates the tree and delegates to bind. bind resolves
 * check_box, description_view and error_message in that order and fails on the first one missing.
 * Two of these ids also appear in the description-block and text-field layouts. That does no harm
 * because each lookup searches only below the root passed to bind.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_form_field_boolean, rooted at a ConstraintLayout.
 */
public final class ItemFormFieldBooleanBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView errorMessage;

  /**
   * Only bind invokes this, after all three views have been found.
   */
  private ItemFormFieldBooleanBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkBox, @NonNull TextView descriptionView,
      @NonNull TextView errorMessage) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.descriptionView = descriptionView;
    this.errorMessage = errorMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormFieldBooleanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormFieldBooleanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters. With attach false, the returned view is the field's root
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_form_field_boolean, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormFieldBooleanBinding bind(@NonNull View rootView) {
    // Holds the current lookup's id so the failure message names the right child.
    int id;
    missingId: {
      // Searches below the given root only, so a check_box elsewhere on screen is never picked up.
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.description_view;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // error_message is required like the others; a layout without it fails here even when the
      // check box and description exist.
      id = R.id.error_message;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root for the cast.
      return new ItemFormFieldBooleanBinding((ConstraintLayout) rootView, checkBox, descriptionView,
          errorMessage);
    }
    // If the error text is absent, id holds R.id.error_message, and the message ends in
    // com.belnolin.buyerapp:id/error_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
