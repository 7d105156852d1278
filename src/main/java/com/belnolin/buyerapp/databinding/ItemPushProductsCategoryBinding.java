/*
 * Binds the item_push_products_category layout, a ConstraintLayout root with a label and an icon.
 * inflate inflates without attaching, adds the root to the parent when asked, and passes it to
 * bind. bind looks up category_label and then change_icon, and either returns the binding or
 * throws naming the first id not found.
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
 * Holds the views of R.layout.item_push_products_category, rooted at a ConstraintLayout.
 */
public final class ItemPushProductsCategoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView categoryLabel;

  @NonNull
  public final ImageView changeIcon;

  private ItemPushProductsCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView categoryLabel, @NonNull ImageView changeIcon) {
    this.rootView = rootView;
    this.categoryLabel = categoryLabel;
    this.changeIcon = changeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPushProductsCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPushProductsCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so root reaches bind; attachToParent true needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.item_push_products_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPushProductsCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both views are absent the exception names category_label.
      id = R.id.category_label;
      TextView categoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (categoryLabel == null) {
        break missingId;
      }

      id = R.id.change_icon;
      ImageView changeIcon = ViewBindings.findChildViewById(rootView, id);
      if (changeIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemPushProductsCategoryBinding((ConstraintLayout) rootView, categoryLabel,
          changeIcon);
    }
    // Example: with category_label present and change_icon absent, id is R.id.change_icon and the
    // message ends in a name of the form package:id/change_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
