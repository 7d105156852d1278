/*
 * Binds the item_my_account_kyc layout, a ConstraintLayout with message and status texts, a
 * divider view and start and end guidelines. inflate produces the tree and calls bind, which looks
 * up end, start, message, status and divider in that order. bind returns a binding only when every
 * one of these exists; otherwise it throws a NullPointerException naming the first missing id.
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

public final class ItemMyAccountKycBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline end;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView status;

  @NonNull
  public final Guideline start;

  /**
   * The argument order mirrors the lookup order in bind rather than the field declaration order.
   */
  private ItemMyAccountKycBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline end,
      @NonNull Guideline start, @NonNull TextView message, @NonNull TextView status,
      @NonNull View divider) {
    this.rootView = rootView;
    this.end = end;
    this.start = start;
    this.message = message;
    this.status = status;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyAccountKycBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_my_account_kyc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountKycBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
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

      // The message uses a layout-specific id while end, start and divider use shared names. Each
      // lookup only searches under this root, so the shared names resolve to this layout's own
      // views.
      id = R.id.message_item_my_account_kyc;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast expects a ConstraintLayout top view; a layout with a different root type fails
      // here with a ClassCastException.
      return new ItemMyAccountKycBinding((ConstraintLayout) rootView, end, start, message, status,
          divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
