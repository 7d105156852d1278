/*
 * Binds a ConstraintLayout-rooted check-list row with an icon and two TextViews for a title and a
 * value. The inflate overloads create the layout and pass its root to bind. bind resolves the
 * three children by id in order, then either builds the binding or throws a NullPointerException
 * naming the first missing id.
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
 * Holds the views of R.layout.item_image_text_check_list, rooted at a ConstraintLayout.
 */
public final class ItemImageTextCheckListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  private ItemImageTextCheckListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon, @NonNull TextView titleText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.icon = icon;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageTextCheckListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageTextCheckListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the ConstraintLayout itself; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_image_text_check_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageTextCheckListBinding bind(@NonNull View rootView) {
    // Each check throws as soon as its view is absent, so later ids are not searched; e.g. a
    // missing icon is reported even if the value text is also gone.
    int id;
    // These ids carry an item_image_text_check_list suffix, so the names of the icon, titleText
    // and valueText fields differ from the names of their ids.
    id = R.id.icon_item_image_text_check_list;
    ImageView icon = ViewBindings.findChildViewById(rootView, id);
    if (icon == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.title_text_item_image_text_check_list;
    TextView titleText = ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    id = R.id.value_text_item_image_text_check_list;
    TextView valueText = ViewBindings.findChildViewById(rootView, id);
    if (valueText == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast fails with ClassCastException if the root is not a ConstraintLayout.
    return new ItemImageTextCheckListBinding((ConstraintLayout) rootView, icon, titleText, valueText);
  }
}
