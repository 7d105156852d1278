/*
 * Binds the ongoing-sale screen's layout: a list, a ViewFlipper, an action button and a plain
 * overlay view under a ConstraintLayout root. inflate loads the layout and calls bind. bind checks
 * every required id before constructing, so any binding it returns holds all four views.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class FragmentSalesDetailsOnGoingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingButton actionButton;

  /**
   * A ViewFlipper shows one child at a time; which child is visible is left to the code that uses
   * this binding.
   */
  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final RecyclerView listView;

  /**
   * Kept as a plain View because nothing here needs a more specific type for it.
   */
  @NonNull
  public final View overlayView;

  private FragmentSalesDetailsOnGoingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingButton actionButton, @NonNull ViewFlipper flipper,
      @NonNull RecyclerView listView, @NonNull View overlayView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.flipper = flipper;
    this.listView = listView;
    this.overlayView = overlayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSalesDetailsOnGoingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent; the root gets no container layout parameters until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSalesDetailsOnGoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the layout root; the parent, if any, only supplies
    // layout parameters here.
    View root = inflater.inflate(R.layout.fragment_sales_details_on_going, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSalesDetailsOnGoingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The overlay is checked first, so it is the id reported whenever it is missing, regardless
      // of which other views are also absent.
      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.action_button;
      LoadingButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null; the root cast requires a
      // ConstraintLayout.
      return new FragmentSalesDetailsOnGoingBinding((ConstraintLayout) rootView, actionButton,
          flipper, listView, overlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, such as package:id/flipper, so the failing
    // layout id can be read straight from the stack trace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
