/*
 * Binds the item_alternative_results layout: a ConstraintLayout root holding two images and one
 * text view. bind looks up the end image, the icon and the text in that order, each under an id
 * suffixed with the layout name, and throws NullPointerException naming the first one it cannot
 * find. Only the three-argument inflate exists.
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

public final class ItemAlternativeResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ImageView under end_item_alternative_results; the suffixed id keeps it apart from same-named
   * ids in other layouts.
   */
  @NonNull
  public final ImageView end;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView text;

  private ItemAlternativeResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView end, @NonNull ImageView icon, @NonNull TextView text) {
    this.rootView = rootView;
    this.end = end;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlternativeResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; a non-null parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_alternative_results, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlternativeResultsBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, which names the missing view on failure.
    int id;
    // A break leaves the block and reaches the throw with id still set to the failed lookup.
    missingId: {
      id = R.id.end_item_alternative_results;
      ImageView end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.icon_item_alternative_results;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text_item_alternative_results;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast after all three lookups pass; another root type throws ClassCastException
      // here.
      return new ItemAlternativeResultsBinding((ConstraintLayout) rootView, end, icon, text);
    }
    // For example, a missing icon gives a name ending in id/icon_item_alternative_results.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
