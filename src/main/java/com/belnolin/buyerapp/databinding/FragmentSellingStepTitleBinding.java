/*
 * Holds typed references to the views of the layout R.layout.fragment_selling_step_title, whose
 * root is a ConstraintLayout. Both inflate overloads end in bind, which checks eleven child ids
 * one by one and builds the binding only if all are found. The root also serves as contentLayout,
 * so getRoot and the contentLayout field return the same object.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.google.android.material.textfield.TextInputLayout;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class FragmentSellingStepTitleBinding implements ViewBinding {
  /**
   * The same instance as contentLayout; bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView secondText;

  /**
   * inputEdit and inputLayout are found by separate ids; nothing here checks that the edit field
   * sits inside that layout.
   */
  @NonNull
  public final EditText inputEdit;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView firstText;

  /**
   * Positional arguments with repeated types (three TextView, two AppCompatTextView, two View, and
   * two ConstraintLayout) mean that a swap between same-typed arguments at the call in bind
   * compiles but assigns the wrong views.
   */
  private FragmentSellingStepTitleBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView secondText, @NonNull final EditText inputEdit,
      @NonNull final TextView footerText, @NonNull final ConstraintLayout footerLayout,
      @NonNull final AppCompatTextView titleText, @NonNull final View dividerTop,
      @NonNull final TextInputLayout inputLayout, @NonNull final View dividerBottom,
      @NonNull final AppCompatTextView subtitleText, @NonNull final LoadingButton submitButton,
      @NonNull final ConstraintLayout contentLayout, @NonNull final TextView firstText) {
    this.rootView = rootView;
    this.secondText = secondText;
    this.inputEdit = inputEdit;
    this.footerText = footerText;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.dividerTop = dividerTop;
    this.inputLayout = inputLayout;
    this.dividerBottom = dividerBottom;
    this.subtitleText = subtitleText;
    this.submitButton = submitButton;
    this.contentLayout = contentLayout;
    this.firstText = firstText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSellingStepTitleBinding inflate(
      @NonNull final LayoutInflater inflater) {
    // Inflates with no parent, so LayoutInflater does not apply the layout_ attributes on the root
    // view.
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflating with attachToRoot false, so the binding wraps the
   * layout's own root; attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentSellingStepTitleBinding inflate(
      @NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.fragment_selling_step_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout. The cast happens midway, after the first three lookups,
   * so with a wrong root type a ClassCastException is thrown before the remaining ids are checked.
   */
  @NonNull
  public static FragmentSellingStepTitleBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Example: if input_edit, the last id tried, is missing, the ten lookups before it pass and
    // the exception names input_edit.
    missingId: {
      id = R.id.divider_top;
      final View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.title_text_fragment_selling_step_title;
      final AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      final View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      // The root layout itself doubles as the content layout.
      final ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      // The root needed a cast rather than a lookup because ViewBindings.findChildViewById
      // searches only the root's descendants, never the root itself.
      id = R.id.submit_button_fragment_selling_step_title;
      final LoadingButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.first_text_fragment_selling_step_title;
      final TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text_fragment_selling_step_title;
      final TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.subtitle_text_fragment_selling_step_title;
      final AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.input_layout_fragment_selling_step_title;
      final TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout_fragment_selling_step_title;
      final ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.footer_text_fragment_selling_step_title;
      final TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.input_edit;
      final EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
      if (inputEdit == null) {
        break missingId;
      }

      // contentLayout is passed twice, once as the root and once as the contentLayout field; the
      // other arguments follow the constructor's order.
      return new FragmentSellingStepTitleBinding(contentLayout, secondText, inputEdit,
          footerText, footerLayout, titleText, dividerTop, inputLayout, dividerBottom, subtitleText,
          submitButton, contentLayout, firstText);
    }
    // id holds the id whose lookup just failed, and getResourceName turns it into package:id/name
    // form for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
