/*
 * Binds item_block_failed, a LinearLayout holding two buttons, so a caller can attach click
 * handlers to both through fields. bind requires both buttons. It throws a NullPointerException
 * naming retry_button or reload_button, whichever is checked first and absent.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_block_failed, rooted at a LinearLayout.
 */
public final class ItemBlockFailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final Button reloadButton;

  private ItemBlockFailedBinding(@NonNull LinearLayout rootView, @NonNull Button retryButton,
      @NonNull Button reloadButton) {
    this.rootView = rootView;
    this.retryButton = retryButton;
    this.reloadButton = reloadButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBlockFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBlockFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument inflate reaches here with a null parent and false. The layout is then built
    // without parent layout params and left detached.
    View root = inflater.inflate(R.layout.item_block_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBlockFailedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // retry_button is checked first, so if both buttons are missing, only retry_button appears
      // in the exception message.
      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.reload_button;
      Button reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      // The fields are final and assigned once here, so the binding keeps these exact button
      // instances.
      return new ItemBlockFailedBinding((LinearLayout) rootView, retryButton, reloadButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
