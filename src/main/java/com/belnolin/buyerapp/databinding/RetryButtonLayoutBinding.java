/*
 * Binds retry_button_layout, which holds an icon and two MaterialButtons under a LinearLayout
 * root. The inflate overloads only create the tree and optionally attach it. bind is the single
 * place that checks ids and casts, and it throws with the resource name of the first missing
 * child.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.retry_button_layout, rooted at a LinearLayout.
 */
public final class RetryButtonLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iconImageView;

  /**
   * One of two MaterialButton fields; each has its own id and both are required.
   */
  @NonNull
  public final MaterialButton retryMaterialButton;

  /**
   * Looked up last, so its absence is reported only after the icon and retry button have been
   * found.
   */
  @NonNull
  public final MaterialButton contactMaterialButton;

  private RetryButtonLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImageView,
      @NonNull MaterialButton retryMaterialButton, @NonNull MaterialButton contactMaterialButton) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.retryMaterialButton = retryMaterialButton;
    this.contactMaterialButton = contactMaterialButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RetryButtonLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RetryButtonLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is done separately below and needs a non-null
    // parent when the flag is true.
    View root = inflater.inflate(R.layout.retry_button_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RetryButtonLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id follows the current lookup, so after a break it names the child that was missing.
    missingId: {
      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.retry_material_button;
      // A plain Button carrying this id would throw ClassCastException at this assignment, because
      // the target type is MaterialButton.
      MaterialButton retryMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (retryMaterialButton == null) {
        break missingId;
      }

      id = R.id.contact_material_button;
      MaterialButton contactMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (contactMaterialButton == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three children resolve.
      return new RetryButtonLayoutBinding((LinearLayout) rootView, iconImageView,
          retryMaterialButton, contactMaterialButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if only contact_material_button is missing, the icon and retry button are found and
    // then discarded, and the message names contact_material_button.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
