/*
 * Binds the item_onboarding_step layout: a LinearLayout holding one image and one text. inflate
 * builds the tree and defers to bind. bind finds both children by ids carrying the
 * _item_onboarding_step suffix, then casts the root. If either is missing, bind throws
 * NullPointerException naming it.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class ItemOnboardingStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Filled from id img_item_onboarding_step. The title binding uses plain img for its image, so
   * the two layouts are not interchangeable for bind.
   */
  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final AppCompatTextView label;

  private ItemOnboardingStepBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView img, @NonNull AppCompatTextView label) {
    this.rootView = rootView;
    this.img = img;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboardingStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and attaches by hand. A null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_onboarding_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardingStepBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The image is checked before the label. If both are missing, only img_item_onboarding_step
      // is reported.
      id = R.id.img_item_onboarding_step;
      AppCompatImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.label_item_onboarding_step;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The cast throws ClassCastException for a root that is not a LinearLayout. It runs only
      // after both lookups succeed.
      return new ItemOnboardingStepBinding((LinearLayout) rootView, img, label);
    }
    // id holds whichever lookup failed, converted to package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
