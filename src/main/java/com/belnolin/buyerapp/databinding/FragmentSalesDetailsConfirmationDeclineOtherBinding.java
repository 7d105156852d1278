/*
 * Binds the free-text decline screen's layout. inflate loads the layout and passes its root to
 * bind, which resolves each required child by id. bind constructs the holder only when all of them
 * are present, and otherwise throws naming the first absent id. Unlike the option-based decline
 * binding, the root here is a ConstraintLayout and there is no included layout, so every field is
 * a direct view reference. Fields are public final and set once in the private constructor.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class FragmentSalesDetailsConfirmationDeclineOtherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * The text field and its Material wrapper are separate fields, and bind locates each one
   * independently, so each must carry its own id in the layout.
   */
  @NonNull
  public final AppCompatEditText inputField;

  @NonNull
  public final AppCompatTextView labelText;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView titleText;

  private FragmentSalesDetailsConfirmationDeclineOtherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView footerText,
      @NonNull AppCompatTextView hintText, @NonNull TextInputLayout inputLayout,
      @NonNull AppCompatEditText inputField, @NonNull AppCompatTextView labelText,
      @NonNull LoadingButton submitButton, @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.container = container;
    this.footerText = footerText;
    this.hintText = hintText;
    this.inputLayout = inputLayout;
    this.inputField = inputField;
    this.labelText = labelText;
    this.submitButton = submitButton;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSalesDetailsConfirmationDeclineOtherBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root receives no container layout parameters until the caller
    // places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSalesDetailsConfirmationDeclineOtherBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root itself, which bind then
    // casts; when a parent is given it only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_sales_details_confirmation_decline_other, parent, false);
    // A true flag with a null parent fails at addView, so callers must pass a parent whenever they
    // ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSalesDetailsConfirmationDeclineOtherBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each check assigns id before its lookup, so at a break id names exactly the view that was
    // not found; the final return is the only way out of the block without an exception.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.submit_button;
      LoadingButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.label_text;
      AppCompatTextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The wrapper layout is looked up before the field it contains; if both are missing,
      // input_layout is the id reported.
      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.input_field;
      AppCompatEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of another class throws
      // ClassCastException, and only after all child lookups have succeeded.
      return new FragmentSalesDetailsConfirmationDeclineOtherBinding((ConstraintLayout) rootView,
          container, footerText, hintText, inputLayout, inputField, labelText, submitButton,
          subtitleText, titleText);
    }
    // Converts the numeric id to its resource name for the message, e.g. package:id/hint_text when
    // hint_text was the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
