/*
 * Binds one field row of item_selling_home_field: a title, a label, a status icon and an error
 * icon. The inflate overloads create the row and pass its root to bind, which can also be called
 * on an existing root. bind searches for the four views in field order and creates the instance
 * only when all are found. Otherwise it throws an exception with the first missing view's resource
 * name.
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
 * Holds the views of R.layout.item_selling_home_field, rooted at a ConstraintLayout.
 */
public final class ItemSellingHomeFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fieldTitle;

  @NonNull
  public final TextView fieldLabel;

  @NonNull
  public final ImageView fieldStatusIcon;

  @NonNull
  public final ImageView fieldErrorIcon;

  private ItemSellingHomeFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fieldTitle, @NonNull TextView fieldLabel,
      @NonNull ImageView fieldStatusIcon, @NonNull ImageView fieldErrorIcon) {
    this.rootView = rootView;
    this.fieldTitle = fieldTitle;
    this.fieldLabel = fieldLabel;
    this.fieldStatusIcon = fieldStatusIcon;
    this.fieldErrorIcon = fieldErrorIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellingHomeFieldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellingHomeFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent only to get fitting layout parameters. Attaching happens in addView
    // below when attachToParent is true, and that path needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_selling_home_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellingHomeFieldBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id naming the absent view, for example field_error_icon if
    // only the last lookup fails after three successes.
    missingId: {
      id = R.id.field_title;
      TextView fieldTitle = ViewBindings.findChildViewById(rootView, id);
      if (fieldTitle == null) {
        break missingId;
      }

      id = R.id.field_label;
      TextView fieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (fieldLabel == null) {
        break missingId;
      }

      id = R.id.field_status_icon;
      ImageView fieldStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (fieldStatusIcon == null) {
        break missingId;
      }

      id = R.id.field_error_icon;
      ImageView fieldErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (fieldErrorIcon == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other type throws ClassCastException here.
      return new ItemSellingHomeFieldBinding((ConstraintLayout) rootView, fieldTitle, fieldLabel,
          fieldStatusIcon, fieldErrorIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
