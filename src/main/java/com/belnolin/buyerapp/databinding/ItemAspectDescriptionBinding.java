/*
 * Binds the item_aspect_description layout: a ConstraintLayout root with a text view body1 and an
 * image icon. Inflating always passes through bind, which looks up body1 and then icon and throws
 * NullPointerException naming the first one that is missing.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class ItemAspectDescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * TextView found under id body1; required like icon.
   */
  @NonNull
  public final TextView body1;

  @NonNull
  public final ImageView icon;

  private ItemAspectDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView body1, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.body1 = body1;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAspectDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps attachment out of the inflater; the addView below handles it.
    View root = inflater.inflate(R.layout.item_aspect_description, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAspectDescriptionBinding bind(@NonNull View rootView) {
    // id holds the last id looked up, which names the missing view on failure.
    int id;
    // A failed lookup breaks to the throw, with id naming the view that was not found.
    missingId: {
      id = R.id.body1;
      TextView body1 = ViewBindings.findChildViewById(rootView, id);
      if (body1 == null) {
        break missingId;
      }

      // The layout must use this id.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Runs only when both views were found; a root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ItemAspectDescriptionBinding((ConstraintLayout) rootView, body1, icon);
    }
    // For example, a missing body1 gives a name ending in id/body1 in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
