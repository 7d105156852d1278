/*
 * Binds the views of one characteristic row in item_selling_categories_characteristic: a
 * TextInputLayout, a value text, an open button, a remove button and two dividers. The inflate
 * overloads build the row and send its root to bind, which looks up the six views in field order.
 * The first missing view ends the search and the method throws an exception naming that view's
 * resource, so a returned binding always has all six fields set.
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

import com.google.android.material.textfield.TextInputLayout;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_selling_categories_characteristic, rooted at a ConstraintLayout.
 */
public final class ItemSellingCategoriesCharacteristicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Material text input container, looked up by characteristic_input_layout. The lookup result is
   * assigned to this type, so the view under that ID must be a TextInputLayout or a subclass.
   */
  @NonNull
  public final TextInputLayout characteristicInputLayout;

  @NonNull
  public final TextView characteristicValue;

  @NonNull
  public final ImageView characteristicOpenButton;

  @NonNull
  public final View removeCharacteristicDivider;

  @NonNull
  public final ImageView removeCharacteristicButton;

  @NonNull
  public final View characteristicDivider;

  private ItemSellingCategoriesCharacteristicBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout characteristicInputLayout, @NonNull TextView characteristicValue,
      @NonNull ImageView characteristicOpenButton, @NonNull View removeCharacteristicDivider,
      @NonNull ImageView removeCharacteristicButton, @NonNull View characteristicDivider) {
    this.rootView = rootView;
    this.characteristicInputLayout = characteristicInputLayout;
    this.characteristicValue = characteristicValue;
    this.characteristicOpenButton = characteristicOpenButton;
    this.removeCharacteristicDivider = removeCharacteristicDivider;
    this.removeCharacteristicButton = removeCharacteristicButton;
    this.characteristicDivider = characteristicDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellingCategoriesCharacteristicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellingCategoriesCharacteristicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent only for layout parameters. Attaching is done by the addView below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_selling_categories_characteristic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellingCategoriesCharacteristicBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the lookup in progress, so breaking out of this block on a null
    // result lets the code below report exactly which view is missing.
    missingId: {
      id = R.id.characteristic_input_layout;
      TextInputLayout characteristicInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (characteristicInputLayout == null) {
        break missingId;
      }

      id = R.id.characteristic_value;
      TextView characteristicValue = ViewBindings.findChildViewById(rootView, id);
      if (characteristicValue == null) {
        break missingId;
      }

      id = R.id.characteristic_open_button;
      ImageView characteristicOpenButton = ViewBindings.findChildViewById(rootView, id);
      if (characteristicOpenButton == null) {
        break missingId;
      }

      id = R.id.remove_characteristic_divider;
      View removeCharacteristicDivider = ViewBindings.findChildViewById(rootView, id);
      if (removeCharacteristicDivider == null) {
        break missingId;
      }

      id = R.id.remove_characteristic_button;
      ImageView removeCharacteristicButton = ViewBindings.findChildViewById(rootView, id);
      if (removeCharacteristicButton == null) {
        break missingId;
      }

      id = R.id.characteristic_divider;
      View characteristicDivider = ViewBindings.findChildViewById(rootView, id);
      if (characteristicDivider == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; a different root type throws
      // ClassCastException.
      return new ItemSellingCategoriesCharacteristicBinding((ConstraintLayout) rootView,
          characteristicInputLayout, characteristicValue, characteristicOpenButton,
          removeCharacteristicDivider, removeCharacteristicButton, characteristicDivider);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
