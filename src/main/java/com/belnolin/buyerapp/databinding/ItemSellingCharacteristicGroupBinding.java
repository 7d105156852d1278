/*
 * Binds the item_selling_characteristic_group layout, a FrameLayout root with a single header text
 * view. inflate builds the layout and forwards its root to bind. bind finds header_text and
 * returns the binding, or throws with that resource's name when it is absent.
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
 * Holds the views of R.layout.item_selling_characteristic_group, rooted at a FrameLayout.
 */
public final class ItemSellingCharacteristicGroupBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView headerText;

  private ItemSellingCharacteristicGroupBinding(@NonNull FrameLayout rootView,
      @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSellingCharacteristicGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSellingCharacteristicGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root suitable layout parameters without attaching it. addView below
    // attaches only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.item_selling_characteristic_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSellingCharacteristicGroupBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks here with id left on R.id.header_text, which the exception below
    // resolves to a resource name.
    missingId: {
      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      // Fails with ClassCastException if the root is not a FrameLayout.
      return new ItemSellingCharacteristicGroupBinding((FrameLayout) rootView, headerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
