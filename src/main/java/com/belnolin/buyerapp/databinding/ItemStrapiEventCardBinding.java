/*
 * Binds an event card with an image and a text view under a ConstraintLayout root. Inflation flows
 * into bind, which looks up event_image, then event_text, and returns an instance only when both
 * are found.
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
 * Holds the views of R.layout.item_strapi_event_card, rooted at a ConstraintLayout.
 */
public final class ItemStrapiEventCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView eventImage;

  @NonNull
  public final TextView eventText;

  private ItemStrapiEventCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView eventImage, @NonNull TextView eventText) {
    this.rootView = rootView;
    this.eventImage = eventImage;
    this.eventText = eventText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStrapiEventCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached with no parent, so the caller places the returned root later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStrapiEventCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps the inflated card as the return value by not attaching here. The manual addView
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_strapi_event_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStrapiEventCardBinding bind(@NonNull View rootView) {
    int id;
    // A missing event_image stops the search before event_text, and id then names event_image in
    // the thrown message.
    missingId: {
      id = R.id.event_image;
      // The generic lookup casts on assignment, so a view of another type under event_image fails
      // with ClassCastException rather than being skipped.
      ImageView eventImage = ViewBindings.findChildViewById(rootView, id);
      if (eventImage == null) {
        break missingId;
      }

      id = R.id.event_text;
      TextView eventText = ViewBindings.findChildViewById(rootView, id);
      if (eventText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new ItemStrapiEventCardBinding((ConstraintLayout) rootView, eventImage, eventText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
