/*
 * Binds item_aspect_state, a ConstraintLayout row that combines a radio button with title,
 * description and price texts inside an inner container. Callers inflate it and then fill the
 * texts and set the radio state through the fields. bind validates the five children in order and
 * builds the binding only when all exist. Otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_aspect_state, rooted at a ConstraintLayout.
 */
public final class ItemAspectStateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found among the root's descendants, so it is a different view from the outer ConstraintLayout
   * that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout aspectStateContainer;

  @NonNull
  public final RadioButton aspectStateRadio;

  @NonNull
  public final TextView aspectStateTitle;

  @NonNull
  public final TextView aspectStateDescription;

  @NonNull
  public final TextView aspectStatePrice;

  private ItemAspectStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout aspectStateContainer, @NonNull RadioButton aspectStateRadio,
      @NonNull TextView aspectStateTitle, @NonNull TextView aspectStateDescription,
      @NonNull TextView aspectStatePrice) {
    this.rootView = rootView;
    this.aspectStateContainer = aspectStateContainer;
    this.aspectStateRadio = aspectStateRadio;
    this.aspectStateTitle = aspectStateTitle;
    this.aspectStateDescription = aspectStateDescription;
    this.aspectStatePrice = aspectStatePrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAspectStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAspectStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater returns the layout's own root rather than parent, which is
    // what bind expects. parent only contributes layout params.
    View root = inflater.inflate(R.layout.item_aspect_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAspectStateBinding bind(@NonNull View rootView) {
    int id;
    // Each check assigns id before its lookup so the shared throw after the block can name the
    // failing view. A new child must follow the same assign, look up, break pattern, or its
    // absence would be reported under the previous id.
    missingId: {
      id = R.id.aspect_state_container;
      ConstraintLayout aspectStateContainer = ViewBindings.findChildViewById(rootView, id);
      if (aspectStateContainer == null) {
        break missingId;
      }

      id = R.id.aspect_state_radio;
      RadioButton aspectStateRadio = ViewBindings.findChildViewById(rootView, id);
      if (aspectStateRadio == null) {
        break missingId;
      }

      id = R.id.aspect_state_title;
      TextView aspectStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (aspectStateTitle == null) {
        break missingId;
      }

      id = R.id.aspect_state_description;
      TextView aspectStateDescription = ViewBindings.findChildViewById(rootView, id);
      if (aspectStateDescription == null) {
        break missingId;
      }

      id = R.id.aspect_state_price;
      TextView aspectStatePrice = ViewBindings.findChildViewById(rootView, id);
      if (aspectStatePrice == null) {
        break missingId;
      }

      return new ItemAspectStateBinding((ConstraintLayout) rootView, aspectStateContainer,
          aspectStateRadio, aspectStateTitle, aspectStateDescription, aspectStatePrice);
    }
    // Example: a layout with the container, radio and title but no description gets the message
    // for aspect_state_description, and aspect_state_price is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
