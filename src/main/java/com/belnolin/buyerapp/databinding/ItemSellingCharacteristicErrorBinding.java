/*
 * Binds the item_selling_characteristic_error layout, a FrameLayout root holding one message text
 * view. inflate creates the layout and forwards its root to bind. bind looks up message and builds
 * the instance, or throws naming message's resource if it is absent.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_selling_characteristic_error, rooted at a FrameLayout.
 */
public final class ItemSellingCharacteristicErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView message;

  private ItemSellingCharacteristicErrorBinding(@NonNull FrameLayout rootView,
      @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellingCharacteristicErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellingCharacteristicErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout parameters. The addView below attaches the root when
    // attachToParent is true and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_selling_characteristic_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellingCharacteristicErrorBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break out of this block always means message was not found; id keeps its
    // ID for the error text.
    missingId: {
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new ItemSellingCharacteristicErrorBinding((FrameLayout) rootView, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
