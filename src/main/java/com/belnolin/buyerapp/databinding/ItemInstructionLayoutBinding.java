/*
 * Binds a ConstraintLayout-rooted instruction step with seven children: a step indicator view, a
 * step number, a check image, title and description texts, a nested icon-info block binding and a
 * drop-off button. Both inflate overloads build the layout and pass its root to bind. bind
 * resolves the seven children by id in a fixed order, then either constructs the binding or throws
 * a NullPointerException naming the first id it could not find. The private constructor sets every
 * public final field once, so each instance holds all seven.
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
 * Holds the views of R.layout.item_instruction_layout, rooted at a ConstraintLayout.
 */
public final class ItemInstructionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View stepIndicator;

  @NonNull
  public final TextView stepNumber;

  @NonNull
  public final ImageView instructionCheck;

  /**
   * Filled from id instruction_title_text, not from an id matching the field name.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descriptionText;

  /**
   * The child with id icon_info_block, wrapped in its own nested LayoutIconInfoBlockBinding rather
   * than kept as a plain View.
   */
  @NonNull
  public final LayoutIconInfoBlockBinding iconInfoBlock;

  @NonNull
  public final Button dropOffButton;

  private ItemInstructionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View stepIndicator, @NonNull TextView stepNumber,
      @NonNull ImageView instructionCheck, @NonNull TextView titleText,
      @NonNull TextView descriptionText, @NonNull LayoutIconInfoBlockBinding iconInfoBlock,
      @NonNull Button dropOffButton) {
    this.rootView = rootView;
    this.stepIndicator = stepIndicator;
    this.stepNumber = stepNumber;
    this.instructionCheck = instructionCheck;
    this.titleText = titleText;
    this.descriptionText = descriptionText;
    this.iconInfoBlock = iconInfoBlock;
    this.dropOffButton = dropOffButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInstructionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInstructionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the ConstraintLayout itself; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_instruction_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInstructionLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first missing view;
    // e.g. with both description_text and drop_off_button absent, only description_text is
    // reported.
    missingId: {
      id = R.id.step_indicator;
      View stepIndicator = ViewBindings.findChildViewById(rootView, id);
      if (stepIndicator == null) {
        break missingId;
      }

      id = R.id.step_number;
      TextView stepNumber = ViewBindings.findChildViewById(rootView, id);
      if (stepNumber == null) {
        break missingId;
      }

      id = R.id.instruction_check;
      ImageView instructionCheck = ViewBindings.findChildViewById(rootView, id);
      if (instructionCheck == null) {
        break missingId;
      }

      id = R.id.instruction_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.icon_info_block;
      View iconInfoBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconInfoBlock == null) {
        break missingId;
      }
      // Built before drop_off_button is searched, so any exception from the nested bind surfaces
      // first.
      LayoutIconInfoBlockBinding binding_iconInfoBlock = LayoutIconInfoBlockBinding.bind(iconInfoBlock);

      id = R.id.drop_off_button;
      Button dropOffButton = ViewBindings.findChildViewById(rootView, id);
      if (dropOffButton == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      return new ItemInstructionLayoutBinding((ConstraintLayout) rootView, stepIndicator,
          stepNumber, instructionCheck, titleText, descriptionText, binding_iconInfoBlock,
          dropOffButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
