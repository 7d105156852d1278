/*
 * Inflates or wraps the item_more_offers layout and exposes four text views and an image as typed
 * fields. The inflate overloads hand the root to bind, which looks up the five children by id in a
 * fixed order. It throws a NullPointerException naming the first id it cannot find, so any holder
 * it returns has every field set.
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
 * Holds the views of R.layout.item_more_offers, rooted at a ConstraintLayout.
 */
public final class ItemMoreOffersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final ImageView selectedMark;

  /**
   * Private, so instances come only from bind, after every lookup has succeeded.
   */
  private ItemMoreOffersBinding(@NonNull ConstraintLayout rootView, @NonNull TextView labelText,
      @NonNull TextView priceText, @NonNull TextView countText, @NonNull TextView hintView,
      @NonNull ImageView selectedMark) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.priceText = priceText;
    this.countText = countText;
    this.hintView = hintView;
    this.selectedMark = selectedMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMoreOffersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMoreOffersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still gives a non-null parent the chance to supply layout
    // params. addView below attaches only when asked, and it needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.item_more_offers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMoreOffersBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as label, price, count, hint, then mark. The first null one exits the block,
    // leaving its id behind for the error message.
    missingId: {
      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.hint_view;
      TextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      id = R.id.selected_mark;
      ImageView selectedMark = ViewBindings.findChildViewById(rootView, id);
      if (selectedMark == null) {
        break missingId;
      }

      return new ItemMoreOffersBinding((ConstraintLayout) rootView, labelText, priceText, countText,
          hintView, selectedMark);
    }
    // Example: if label_text and price_text resolve but count_text does not, id holds
    // R.id.count_text here. The exception message carries that id's resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
