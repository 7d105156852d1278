/*
 * Holds the views of a preferences screen whose LinearLayout root contains a RecyclerView, a
 * ViewFlipper and a toolbar. inflate builds the tree from its layout resource and hands the root
 * to bind. Bind looks up the list, the flipper and the toolbar in that order. It either returns a
 * binding with all three or throws a NullPointerException naming the first id it could not find.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentBuyerPreferencesBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  @androidx.annotation.NonNull
  public final RecyclerView recyclerView;

  @androidx.annotation.NonNull
  public final ViewFlipper flipper;

  @androidx.annotation.NonNull
  public final Toolbar toolbar;

  private FragmentBuyerPreferencesBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull RecyclerView recyclerView, @androidx.annotation.NonNull ViewFlipper flipper,
      @androidx.annotation.NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.flipper = flipper;
    this.toolbar = toolbar;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static FragmentBuyerPreferencesBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater) {
    // No parent, so the root's layout parameters come only from inflation without a container.
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static FragmentBuyerPreferencesBinding inflate(
      @androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching sets layout parameters for it. When
    // attachToParent is true, the parent must not be null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_buyer_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static FragmentBuyerPreferencesBinding bind(@androidx.annotation.NonNull View rootView) {
    // Set before each lookup, so a break leaves the failing id here. If the list and flipper are
    // found but no view has id toolbar, id stays R.id.toolbar and the message names it.
    int id;
    missingId: {
      id = R.id.recycler_view_fragment_buyer_preferences;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, only after all three
      // children were found.
      return new FragmentBuyerPreferencesBinding((LinearLayout) rootView, recyclerView, flipper, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
