/*
 * Binds the custom_view_sales_management_no_data layout, whose LinearLayout root holds two text
 * views and two buttons, to typed public fields. inflate builds the tree and delegates to bind.
 * bind checks the four children in a fixed order and returns a binding holding all of them, or
 * throws a NullPointerException for the first one missing. Callers then read or wire the views
 * through the fields, and getRoot gives the view to place on screen.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.custom_view_sales_management_no_data, rooted at a LinearLayout.
 */
public final class CustomViewSalesManagementNoDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Button openSellingButton;

  @NonNull
  public final Button actionButton;

  private CustomViewSalesManagementNoDataBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageView, @NonNull TextView descriptionText,
      @NonNull Button openSellingButton, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.messageView = messageView;
    this.descriptionText = descriptionText;
    this.openSellingButton = openSellingButton;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomViewSalesManagementNoDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomViewSalesManagementNoDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If the inflater attached the view itself, it would return parent instead of the layout root,
    // and bind would search and cast the wrong view. So parent only supplies layout params here,
    // and attachment is left to addView.
    View root = inflater.inflate(R.layout.custom_view_sales_management_no_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomViewSalesManagementNoDataBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order matters only for the error. With message_view present and description_text
      // absent, checking stops at the second lookup and the message names description_text, even
      // if the buttons are missing too.
      id = R.id.message_view;
      TextView messageView = ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.open_selling_button;
      Button openSellingButton = ViewBindings.findChildViewById(rootView, id);
      if (openSellingButton == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      return new CustomViewSalesManagementNoDataBinding((LinearLayout) rootView, messageView,
          descriptionText, openSellingButton, actionButton);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
