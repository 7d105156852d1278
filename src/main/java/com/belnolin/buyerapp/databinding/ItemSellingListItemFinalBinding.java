/*
 * Binds a list row made of a radio button, a text label and a divider under a ConstraintLayout
 * root. Both inflate paths end in bind, which resolves each child by id. It either returns a fully
 * populated instance or throws naming the missing child.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_selling_list_item_final, rooted at a ConstraintLayout.
 */
public final class ItemSellingListItemFinalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView label;

  /**
   * Typed as plain View, so whatever widget carries the divider id in the layout is accepted
   * without a narrowing cast.
   */
  @NonNull
  public final View divider;

  private ItemSellingListItemFinalBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton radioButton, @NonNull TextView label, @NonNull View divider) {
    this.rootView = rootView;
    this.radioButton = radioButton;
    this.label = label;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellingListItemFinalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellingListItemFinalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the return value is the row root, then adds it manually when asked.
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.item_selling_list_item_final, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellingListItemFinalBinding bind(@NonNull View rootView) {
    int id;
    // Children are resolved in the order radio_button, label, divider. The block is exited on the
    // first null result, with id still set to that child.
    missingId: {
      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Casting to ConstraintLayout throws ClassCastException if the layout root is another type.
      return new ItemSellingListItemFinalBinding((ConstraintLayout) rootView, radioButton, label,
          divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
