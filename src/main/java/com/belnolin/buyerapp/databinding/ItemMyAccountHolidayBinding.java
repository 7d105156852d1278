/*
 * Binds the item_my_account_holiday layout: a ConstraintLayout with a loading action button, a
 * message text, a divider view and two guidelines named start and end. inflate creates the tree
 * and hands it to bind. bind resolves the action button, end, start, message and divider in that
 * order; the first missing view aborts binding with a NullPointerException carrying its resource
 * name. All references are final and set once in the private constructor.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class ItemMyAccountHolidayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton actionButton;

  @NonNull
  public final View divider;

  /**
   * A ConstraintLayout Guideline; it is not drawn and only positions other views, so this field
   * gives access to that position.
   */
  @NonNull
  public final Guideline end;

  @NonNull
  public final TextView message;

  @NonNull
  public final Guideline start;

  private ItemMyAccountHolidayBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton actionButton, @NonNull Guideline end, @NonNull Guideline start,
      @NonNull TextView message, @NonNull View divider) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.end = end;
    this.start = start;
    this.message = message;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyAccountHolidayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the item itself and not the parent; addView
    // attaches it afterwards when requested.
    View root = inflater.inflate(R.layout.item_my_account_holiday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountHolidayBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.action_button_item_my_account_holiday;
      LoadingButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The ids end, start and divider are plain names also used by the KYC item binding. They do
      // not clash, because each lookup only searches under the root passed to bind.
      id = R.id.end;
      Guideline end = ViewBindings.findChildViewById(rootView, id);
      if (end == null) {
        break missingId;
      }

      id = R.id.start;
      Guideline start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new ItemMyAccountHolidayBinding((ConstraintLayout) rootView, actionButton, end, start,
          message, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
