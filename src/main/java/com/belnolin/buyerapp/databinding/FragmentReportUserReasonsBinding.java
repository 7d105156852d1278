/*
 * Gives typed access to the reasons screen: a title and subtitle, the reasons RecyclerView, an
 * empty-state text and a ViewFlipper on a ConstraintLayout root. inflate always ends in bind,
 * which resolves five ids in order. bind builds the binding only when all five views are present,
 * and otherwise throws naming the first id it could not find.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentReportUserReasonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final RecyclerView reasonsList;

  /**
   * Bound from R.id.second_label, not from an id matching its own name, so changes to that id in
   * the layout affect this field.
   */
  @NonNull
  public final AppCompatTextView emptyText;

  @NonNull
  public final ViewFlipper flipper;

  private FragmentReportUserReasonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText,
      @NonNull RecyclerView reasonsList, @NonNull AppCompatTextView emptyText,
      @NonNull ViewFlipper flipper) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.reasonsList = reasonsList;
    this.emptyText = emptyText;
    this.flipper = flipper;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportUserReasonsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportUserReasonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout's own root, not parent, is what reaches bind.
    View root = inflater.inflate(R.layout.fragment_report_user_reasons, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportUserReasonsBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // A null lookup breaks to the throw after this block, so the binding is built only when all
    // five views are present.
    missingId: {
      id = R.id.reasons_title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.reasons_list;
      RecyclerView reasonsList = ViewBindings.findChildViewById(rootView, id);
      if (reasonsList == null) {
        break missingId;
      }

      // The view found here must be an AppCompatTextView. The assignment casts findChildViewById's
      // generic result, so any other view type fails with ClassCastException.
      id = R.id.second_label;
      AppCompatTextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      return new FragmentReportUserReasonsBinding((ConstraintLayout) rootView, titleText,
          subtitleText, reasonsList, emptyText, flipper);
    }
    // For example, if only flipper is absent, id is R.id.flipper and the message ends with its
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
