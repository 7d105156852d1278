/*
 * Turns the error_layout resource, whose root is a LinearLayoutCompat, into an object with typed
 * references to its message, title, icon, button and subtitle views. Both inflate overloads end in
 * bind. bind finds each child by ID and stops at the first one absent, throwing an exception that
 * names it. Otherwise it builds the binding through the private constructor. Callers may also pass
 * bind a root they inflated elsewhere.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class ErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView errorMessage;

  @NonNull
  public final AppCompatTextView errorTitle;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final AppCompatTextView subtitle;

  private ErrorLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView errorMessage, @NonNull AppCompatTextView errorTitle,
      @NonNull AppCompatImageView errorIcon, @NonNull AppCompatButton button,
      @NonNull AppCompatTextView subtitle) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.errorTitle = errorTitle;
    this.errorIcon = errorIcon;
    this.button = button;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached.
   */
  @NonNull
  public static ErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Passing parent still lets the inflater build layout
    // params for the root, and the view is added by hand below only when requested.
    View root = inflater.inflate(R.layout.error_layout, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorLayoutBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its ID for the error message below.
    int id;
    missingId: {
      id = R.id.error_message;
      AppCompatTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      // Several IDs carry an _error_layout suffix. errorTitle is bound to
      // error_title_error_layout, not to the error_title ID that CustomViewWebserviceFailedBinding
      // looks up.
      id = R.id.error_title_error_layout;
      AppCompatTextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.error_icon;
      AppCompatImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.button_error_layout;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.subtitle_error_layout;
      AppCompatTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      return new ErrorLayoutBinding((LinearLayoutCompat) rootView, errorMessage, errorTitle,
          errorIcon, button, subtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
