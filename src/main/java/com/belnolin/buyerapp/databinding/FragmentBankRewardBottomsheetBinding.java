/*
 * Holds the views of a layout with a ConstraintLayout root that contains an image view and a
 * FragmentContainerView, which can host other fragments. inflate builds the tree from its layout
 * resource and passes the root to bind. Bind looks up both children by id and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentBankRewardBottomsheetBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with id back_button, so this field and that id refer to the same view.
   */
  @androidx.annotation.NonNull
  public final AppCompatImageView imageView;

  @androidx.annotation.NonNull
  public final FragmentContainerView container;

  private FragmentBankRewardBottomsheetBinding(@androidx.annotation.NonNull ConstraintLayout rootView,
      @androidx.annotation.NonNull AppCompatImageView imageView,
      @androidx.annotation.NonNull FragmentContainerView container) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.container = container;
  }

  @Override
  @androidx.annotation.NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentBankRewardBottomsheetBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentBankRewardBottomsheetBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bank_reward_bottomsheet, parent, false);
    // addView needs a non-null parent whenever attachToParent is true; inflation itself never
    // attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentBankRewardBottomsheetBinding bind(@androidx.annotation.NonNull View rootView) {
    // The last id assigned is the one reported. If back_button exists but container does not, id
    // is R.id.container when the break happens, and the message names container.
    int id;
    missingId: {
      id = R.id.back_button;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after both
      // lookups have succeeded.
      return new FragmentBankRewardBottomsheetBinding((ConstraintLayout) rootView, imageView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
