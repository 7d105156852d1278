/*
 * Wraps a layout whose root is itself a LoadingButton and which has no bound children. Inflation
 * passes that root to bind, which checks it for null and casts it.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

/**
 * Holds the views of R.layout.item_form_send, rooted at a LoadingButton.
 */
public final class ItemFormSendBinding implements ViewBinding {
  @NonNull
  private final LoadingButton rootView;

  private ItemFormSendBinding(@NonNull LoadingButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LoadingButton getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the button itself is returned; it is added to parent below only
    // when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_form_send, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormSendBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check on the argument; a null view fails with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view given is not a LoadingButton.
    return new ItemFormSendBinding((LoadingButton) rootView);
  }
}
