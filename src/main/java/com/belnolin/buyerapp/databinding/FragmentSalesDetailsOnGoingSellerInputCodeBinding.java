/*
 * Binds the screen where the seller enters a code: a text field inside a Material input layout, a
 * hint, a title and a loading submit button, all under a ConstraintLayout root. bind resolves each
 * view by id before constructing anything. The ids used carry a code_ prefix while the fields do
 * not, so field names and layout ids differ. inflate loads the layout and forwards its root to
 * bind.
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

public final class FragmentSalesDetailsOnGoingSellerInputCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found under the id code_field; the other field names in this class do not match their layout
   * ids.
   */
  @NonNull
  public final AppCompatEditText codeField;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final TextInputLayout inputLayout;

  /**
   * Resolved from code_submit_button, the first lookup in bind.
   */
  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final AppCompatTextView titleText;

  private FragmentSalesDetailsOnGoingSellerInputCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatEditText codeField, @NonNull AppCompatTextView hintText,
      @NonNull TextInputLayout inputLayout, @NonNull LoadingButton submitButton,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.codeField = codeField;
    this.hintText = hintText;
    this.inputLayout = inputLayout;
    this.submitButton = submitButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSalesDetailsOnGoingSellerInputCodeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSalesDetailsOnGoingSellerInputCodeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is the layout root that bind expects;
    // the parent, if any, only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_sales_details_on_going_seller_input_code, parent, false);
    // Requesting attachment requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSalesDetailsOnGoingSellerInputCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Ids here differ from the field names (submitButton comes from code_submit_button), so
      // renaming an id in the layout means changing the constant used here.
      id = R.id.code_submit_button;
      LoadingButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.code_hint_text;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.code_input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.code_title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The field is looked up after its wrapper, so when both are absent, code_input_layout is
      // the id reported.
      id = R.id.code_field;
      AppCompatEditText codeField = ViewBindings.findChildViewById(rootView, id);
      if (codeField == null) {
        break missingId;
      }

      // All five lookups have succeeded at this point; the cast still throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentSalesDetailsOnGoingSellerInputCodeBinding((ConstraintLayout) rootView,
          codeField, hintText, inputLayout, submitButton, titleText);
    }
    // Yields a name such as package:id/code_field when only the field was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
