/*
 * Wraps an inflated view tree whose root is a ScrollView and holds typed references to five views
 * under it: two text views, a retry button, a LinearLayout container and an icon. There is no
 * inflate method, so the caller inflates the layout and passes the root to bind. bind looks each
 * child up by ID in a fixed order. It either returns a binding with every field set or throws on
 * the first ID it cannot find.
 */
package com.belnolin.buyerapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class CustomViewWebserviceFailedBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatTextView errorDescription;

  @NonNull
  public final AppCompatTextView errorTitle;

  @NonNull
  public final AppCompatButton retryButton;

  @NonNull
  public final LinearLayout serviceFailedContainer;

  @NonNull
  public final AppCompatImageView webserviceFailedIcon;

  private CustomViewWebserviceFailedBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatTextView errorDescription, @NonNull AppCompatTextView errorTitle,
      @NonNull AppCompatButton retryButton, @NonNull LinearLayout serviceFailedContainer,
      @NonNull AppCompatImageView webserviceFailedIcon) {
    this.rootView = rootView;
    this.errorDescription = errorDescription;
    this.errorTitle = errorTitle;
    this.retryButton = retryButton;
    this.serviceFailedContainer = serviceFailedContainer;
    this.webserviceFailedIcon = webserviceFailedIcon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Each lookup must succeed before the next one runs. The labeled block lets every failure jump
   * straight to the single throw at the end instead of repeating it.
   */
  @NonNull
  public static CustomViewWebserviceFailedBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its ID for the error message below.
    int id;
    missingId: {
      id = R.id.error_description;
      AppCompatTextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.error_title;
      AppCompatTextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.retry_button;
      AppCompatButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.service_failed_container;
      LinearLayout serviceFailedContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceFailedContainer == null) {
        break missingId;
      }

      id = R.id.webservice_failed_icon;
      AppCompatImageView webserviceFailedIcon = ViewBindings.findChildViewById(rootView, id);
      if (webserviceFailedIcon == null) {
        break missingId;
      }

      // The root is cast only after every child has been found. A root that is not a ScrollView
      // therefore fails here with a ClassCastException rather than with the missing-view error.
      return new CustomViewWebserviceFailedBinding((ScrollView) rootView, errorDescription,
          errorTitle, retryButton, serviceFailedContainer, webserviceFailedIcon);
    }
    // Example: if error_description and error_title exist but retry_button does not, id holds
    // R.id.retry_button at the break. getResourceName turns that into the full resource name used
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
