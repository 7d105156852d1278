/*
 * Binds the item_sale_status layout under a ConstraintLayout root: an icon, title and description
 * texts, a separator held as a plain View, and an action Button. inflate creates the tree,
 * optionally attaches it, and then calls bind. bind resolves the five ids in order and builds the
 * binding only when all are present. Otherwise it throws with the name of the first missing id.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_sale_status, rooted at a ConstraintLayout.
 */
public final class ItemSaleStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView descriptionLabel;

  /**
   * Typed as View, so any view class at separator_line is accepted without a type check.
   */
  @NonNull
  public final View separatorLine;

  /**
   * A view at action_button that is not a Button fails with ClassCastException at the assignment
   * in bind.
   */
  @NonNull
  public final Button actionButton;

  private ItemSaleStatusBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull TextView titleLabel, @NonNull TextView descriptionLabel, @NonNull View separatorLine,
      @NonNull Button actionButton) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleLabel = titleLabel;
    this.descriptionLabel = descriptionLabel;
    this.separatorLine = separatorLine;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSaleStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSaleStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params of the new root. It must be non-null when
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.item_sale_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSaleStatusBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.description_label;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.separator_line;
      View separatorLine = ViewBindings.findChildViewById(rootView, id);
      if (separatorLine == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new ItemSaleStatusBinding((ConstraintLayout) rootView, iconView, titleLabel,
          descriptionLabel, separatorLine, actionButton);
    }
    // For example, if description_label is missing, the icon and title lookups succeed, the third
    // breaks, and the message ends in id/description_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
