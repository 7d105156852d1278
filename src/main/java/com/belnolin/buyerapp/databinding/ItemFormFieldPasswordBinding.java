/*
 * Exposes a password entry field, a TextInputLayout with its TextInputEditText plus a separate
 * error text, from R.layout.item_form_field_password. Either inflate overload builds the layout
 * and calls bind. bind checks the input layout, then the edit text, then the error text, and
 * throws on the first one missing. Callers read the entered value from passwordValueEditText and
 * show problems through passwordErrorMessage or the input layout.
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
 * Holds the views of R.layout.item_form_field_password, rooted at a LinearLayout.
 */
public final class ItemFormFieldPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  /**
   * The editable text itself; passwordInputLayout is its surrounding container, held as a separate
   * field.
   */
  @NonNull
  public final TextInputEditText passwordValueEditText;

  @NonNull
  public final TextView passwordErrorMessage;

  /**
   * Private, so the three views are assigned only after bind has found each of them.
   */
  private ItemFormFieldPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout passwordInputLayout,
      @NonNull TextInputEditText passwordValueEditText, @NonNull TextView passwordErrorMessage) {
    this.rootView = rootView;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordValueEditText = passwordValueEditText;
    this.passwordErrorMessage = passwordErrorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormFieldPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormFieldPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters, and attach false keeps the returned view the field's
    // root.
    View root = inflater.inflate(R.layout.item_form_field_password, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; addView is called on it with no check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormFieldPasswordBinding bind(@NonNull View rootView) {
    // Updated at each step so the exception text identifies the lookup that returned null.
    int id;
    missingId: {
      id = R.id.password_input_layout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.password_value_edit_text;
      // Found by its own id below the root, even though it may sit inside the input layout found
      // just before.
      TextInputEditText passwordValueEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordValueEditText == null) {
        break missingId;
      }

      id = R.id.password_error_message;
      TextView passwordErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (passwordErrorMessage == null) {
        break missingId;
      }

      // The field's root must be a LinearLayout for this cast.
      return new ItemFormFieldPasswordBinding((LinearLayout) rootView, passwordInputLayout,
          passwordValueEditText, passwordErrorMessage);
    }
    // Example: with password_error_message absent, the message ends in
    // com.belnolin.buyerapp:id/password_error_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
