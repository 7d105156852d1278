/*
 * Binds an existing view tree rooted in a ConstraintLayout to typed references for an icon, an
 * OnTouchSpinner and its label. There is no inflate method, so the caller supplies the root. bind
 * looks up the three children in order and throws on the first one absent.
 */
package com.belnolin.buyerapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.spinner.OnTouchSpinner;

public final class FormSpinnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final OnTouchSpinner spinner;

  @NonNull
  public final TextView spinnerLabel;

  private FormSpinnerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull OnTouchSpinner spinner, @NonNull TextView spinnerLabel) {
    this.rootView = rootView;
    this.icon = icon;
    this.spinner = spinner;
    this.spinnerLabel = spinnerLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormSpinnerBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its ID for the error message below.
    int id;
    missingId: {
      // id is reassigned before each lookup. For example, a tree with icon and spinner but no
      // spinner_label reaches the throw holding R.id.spinner_label, and the message names that
      // resource.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.spinner;
      OnTouchSpinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.spinner_label;
      TextView spinnerLabel = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLabel == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes last, so a wrong root type shows up only after all
      // three children were found.
      return new FormSpinnerBinding((ConstraintLayout) rootView, icon, spinner, spinnerLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
