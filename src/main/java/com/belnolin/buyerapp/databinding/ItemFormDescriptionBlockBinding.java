/*
 * Binds a block containing a single text view, description_view, inflated from
 * R.layout.item_form_description_block. The inflate overloads create the tree and call bind. bind
 * finds that one child or throws with its resource name.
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
 * Holds the views of R.layout.item_form_description_block, rooted at a FrameLayout.
 */
public final class ItemFormDescriptionBlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView descriptionView;

  /**
   * Private, reached only from bind once description_view is located.
   */
  private ItemFormDescriptionBlockBinding(@NonNull FrameLayout rootView,
      @NonNull TextView descriptionView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormDescriptionBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormDescriptionBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters. Attaching is deferred so inflate returns the block's
    // root, not the parent.
    View root = inflater.inflate(R.layout.item_form_description_block, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormDescriptionBlockBinding bind(@NonNull View rootView) {
    // Only one lookup happens, so on failure this always ends up holding R.id.description_view.
    int id;
    missingId: {
      id = R.id.description_view;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // The block's root must be a FrameLayout, or this cast throws.
      return new ItemFormDescriptionBlockBinding((FrameLayout) rootView, descriptionView);
    }
    // A missing description view gives a message ending in
    // com.belnolin.buyerapp:id/description_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
