/*
 * Wraps the views of the report-abuse layout in typed final fields, so a fragment reaches them
 * without repeated lookups. A caller either inflates the layout through inflate, which always
 * finishes by calling bind, or passes an already inflated root straight to bind. bind looks up
 * each required child in a fixed order. It either builds the binding with every field set and
 * non-null, or throws an exception that names the first id it could not find. After construction
 * nothing changes, so a binding can be held for as long as its views live.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;
import com.belnolin.buyerapp.common.view.toolbar.CustomToolbar;

public final class FragmentReportAbuseBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind stores the same root view here and in
   * contentLayout, so both fields refer to one object.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextInputEditText inputText;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final TextInputEditText secondInputText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final TextInputLayout secondInputLayout;

  /**
   * Not found by id. bind assigns the root view itself here, so this is the object getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final TextView label;

  @NonNull
  public final LoadingButton submitButton;

  @NonNull
  public final CustomToolbar toolbar;

  private FragmentReportAbuseBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextInputEditText inputText,
      @NonNull TextInputLayout inputLayout, @NonNull ConstraintLayout panel,
      @NonNull TextInputEditText secondInputText, @NonNull AppCompatTextView titleText,
      @NonNull TextInputLayout secondInputLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull AppCompatTextView hintText, @NonNull TextView label,
      @NonNull LoadingButton submitButton, @NonNull CustomToolbar toolbar) {
    this.root = rootView;
    this.container = container;
    this.inputText = inputText;
    this.inputLayout = inputLayout;
    this.panel = panel;
    this.secondInputText = secondInputText;
    this.titleText = titleText;
    this.secondInputLayout = secondInputLayout;
    this.contentLayout = contentLayout;
    this.hintText = hintText;
    this.label = label;
    this.submitButton = submitButton;
    this.toolbar = toolbar;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentReportAbuseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root's layout_* attributes are not resolved against any
    // container, and the caller must add the view to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportAbuseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false. With true, LayoutInflater returns the parent
    // instead of the layout's own root, and bind needs the layout's root. Passing parent still
    // lets layout params be generated for the root.
    View root = inflater.inflate(R.layout.fragment_report_abuse, parent, false);
    // addView is called on parent directly, so a true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportAbuseBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below. Reaching the return
    // means all eleven lookups succeeded.
    missingId: {
      id = R.id.container;
      // findChildViewById searches beneath rootView and yields null when no view has this id. A
      // null sends control to the error path.
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.input_text;
      TextInputEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.panel;
      ConstraintLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.second_input_text;
      TextInputEditText secondInputText = ViewBindings.findChildViewById(rootView, id);
      if (secondInputText == null) {
        break missingId;
      }

      id = R.id.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.second_input_layout;
      TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondInputLayout == null) {
        break missingId;
      }

      // The root takes the place of a looked-up view here, and the cast throws ClassCastException
      // if the root is not a ConstraintLayout. No id is assigned, so id still holds
      // R.id.second_input_layout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.hint_text;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.submit_button;
      LoadingButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CustomToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast again and passed both as the root and as contentLayout.
      return new FragmentReportAbuseBinding((ConstraintLayout) rootView, container, inputText,
          inputLayout, panel, secondInputText, titleText, secondInputLayout, contentLayout,
          hintText, label, submitButton, toolbar);
    }
    // id holds the last value assigned before the break. For example, if input_layout is absent,
    // container and input_text were found and id is R.id.input_layout, so that resource name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
