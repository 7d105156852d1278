/*
 * Inflates or wraps the item_product_crew_confirmation_header layout and exposes its title and
 * subtitle text views as typed fields. Both inflate overloads end in bind, which resolves the two
 * ids in order. It then builds the holder or throws a NullPointerException naming the first
 * missing one.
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
 * Holds the views of R.layout.item_product_crew_confirmation_header, rooted at a ConstraintLayout.
 */
public final class ItemProductCrewConfirmationHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Private, so bind is the only way to build an instance, and only once both lookups succeed.
   */
  private ItemProductCrewConfirmationHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductCrewConfirmationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductCrewConfirmationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent supplies layout params without attaching. addView attaches when
    // attachToParent is true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_product_crew_confirmation_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductCrewConfirmationHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only if title_text was found. The same R.id.subtitle_text is bound as a TextView
      // in ItemProductConditionsHeaderBinding.
      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new ItemProductCrewConfirmationHeaderBinding((ConstraintLayout) rootView, titleText,
          subtitleText);
    }
    // Example: a layout lacking subtitle_text leaves id as R.id.subtitle_text. The message then
    // ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
