/*
 * Binds the fragment_filters layout. Its ConstraintLayout root holds a constraint Group, three
 * check boxes, three spacer views, a RecyclerView, a ViewFlipper and the app's LoadingButton. The
 * two inflate overloads lead into bind, which checks ten child ids one after another and builds
 * the holder only when every lookup succeeds. The fields are public and final, so callers reach
 * the views directly and the set cannot change once bind returns.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class FragmentFiltersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Group group;

  @NonNull
  public final CheckBox firstCheckBox;

  @NonNull
  public final CheckBox secondCheckBox;

  @NonNull
  public final CheckBox thirdCheckBox;

  @NonNull
  public final View spacerTop;

  @NonNull
  public final View spacerBottom;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View spacerMiddle;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final LoadingButton loadingButton;

  private FragmentFiltersBinding(@NonNull ConstraintLayout rootView, @NonNull Group group,
      @NonNull CheckBox firstCheckBox, @NonNull CheckBox secondCheckBox,
      @NonNull CheckBox thirdCheckBox, @NonNull View spacerTop, @NonNull View spacerBottom,
      @NonNull RecyclerView recyclerView, @NonNull View spacerMiddle,
      @NonNull ViewFlipper flipper, @NonNull LoadingButton loadingButton) {
    this.rootView = rootView;
    this.group = group;
    this.firstCheckBox = firstCheckBox;
    this.secondCheckBox = secondCheckBox;
    this.thirdCheckBox = thirdCheckBox;
    this.spacerTop = spacerTop;
    this.spacerBottom = spacerBottom;
    this.recyclerView = recyclerView;
    this.spacerMiddle = spacerMiddle;
    this.flipper = flipper;
    this.loadingButton = loadingButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // layout_* attributes are not applied and the caller adds the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params. Attaching is
    // done by hand afterwards, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFiltersBinding bind(@NonNull View rootView) {
    // The id of the first missing view is kept for the error message.
    int id;
    // Each step stores the id first and then looks it up. A null result breaks out of this block
    // with id still set to the view that failed, so only the first missing view in this order is
    // reported, even when several are absent.
    missingId: {
      id = R.id.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.first_check_box;
      CheckBox firstCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (firstCheckBox == null) {
        break missingId;
      }

      id = R.id.second_check_box;
      CheckBox secondCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (secondCheckBox == null) {
        break missingId;
      }

      id = R.id.third_check_box;
      CheckBox thirdCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (thirdCheckBox == null) {
        break missingId;
      }

      id = R.id.spacer_top;
      View spacerTop = ViewBindings.findChildViewById(rootView, id);
      if (spacerTop == null) {
        break missingId;
      }

      id = R.id.spacer_bottom;
      View spacerBottom = ViewBindings.findChildViewById(rootView, id);
      if (spacerBottom == null) {
        break missingId;
      }

      // The RecyclerView and ViewFlipper here are found by filters_recycler_view and
      // filters_flipper, not by the plain recycler_view and flipper ids that
      // FragmentFilterValuesBinding uses.
      id = R.id.filters_recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spacer_middle;
      View spacerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (spacerMiddle == null) {
        break missingId;
      }

      id = R.id.filters_flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.loading_button;
      LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type fails here
      // with a ClassCastException rather than the missing-view error.
      return new FragmentFiltersBinding((ConstraintLayout) rootView, group, firstCheckBox,
          secondCheckBox, thirdCheckBox, spacerTop, spacerBottom, recyclerView, spacerMiddle,
          flipper, loadingButton);
    }
    // For example, if spacer_bottom is absent, id holds R.id.spacer_bottom and the message ends
    // with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
