/*
 * Binds a free-text form field from R.layout.item_form_field_text: a TextInputLayout with its
 * TextInputEditText, a helper text and an error text. inflate creates the tree and delegates to
 * bind. bind resolves the four children in order (input layout, edit text, helper, error) and
 * throws on the first one missing, naming its resource id. Callers read input from valueEditText
 * and use helperView and errorMessage to show guidance or validation results next to it.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_form_field_text, rooted at a LinearLayout.
 */
public final class ItemFormFieldTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container around valueEditText; the two are looked up by separate ids and held as separate
   * fields.
   */
  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextInputEditText valueEditText;

  @NonNull
  public final TextView helperView;

  @NonNull
  public final TextView errorMessage;

  /**
   * Private, so only bind constructs it, after all four children were found.
   */
  private ItemFormFieldTextBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout inputLayout, @NonNull TextInputEditText valueEditText,
      @NonNull TextView helperView, @NonNull TextView errorMessage) {
    this.rootView = rootView;
    this.inputLayout = inputLayout;
    this.valueEditText = valueEditText;
    this.helperView = helperView;
    this.errorMessage = errorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormFieldTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormFieldTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout parameters. With attach false, inflate returns the field root that
    // bind requires.
    View root = inflater.inflate(R.layout.item_form_field_text, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true would fail on this call, so they must be
      // given together.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormFieldTextBinding bind(@NonNull View rootView) {
    // Updated before each of the four lookups, so the exception names the exact view missing.
    int id;
    missingId: {
      id = R.id.input_layout;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.value_edit_text;
      // Looked up from the root rather than from inputLayout, so it is found wherever it sits
      // below the root.
      TextInputEditText valueEditText = ViewBindings.findChildViewById(rootView, id);
      if (valueEditText == null) {
        break missingId;
      }

      id = R.id.helper_view;
      // Required: a layout without helper_view fails here even though the input views were found.
      TextView helperView = ViewBindings.findChildViewById(rootView, id);
      if (helperView == null) {
        break missingId;
      }

      id = R.id.error_message;
      // This id is shared with the boolean field layout. Since the search starts from this row's
      // root, only this row's error text is returned.
      TextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root.
      return new ItemFormFieldTextBinding((LinearLayout) rootView, inputLayout, valueEditText,
          helperView, errorMessage);
    }
    // Example: if helper_view is missing, id holds R.id.helper_view, and the message ends in
    // com.belnolin.buyerapp:id/helper_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
