/*
 * Binds toggle_button, resolving a start icon, a label and an end icon under a LinearLayout root.
 * The inflate overloads build the tree and pass it to bind. bind checks the three ids in order and
 * throws with the first missing one's resource name, so a returned instance has every field set.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.toggle_button, rooted at a LinearLayout.
 */
public final class ToggleButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  /**
   * A second ImageView field with its own id; it is resolved separately from icon even though both
   * share a type.
   */
  @NonNull
  public final ImageView endIcon;

  private ToggleButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView label, @NonNull ImageView endIcon) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.endIcon = endIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToggleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToggleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params. The view is attached solely through the addView below,
    // which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.toggle_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToggleButtonBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves it naming the absent child.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.end_icon;
      ImageView endIcon = ViewBindings.findChildViewById(rootView, id);
      if (endIcon == null) {
        break missingId;
      }

      // Both icon and endIcon are ImageViews, so swapping them in this call would still compile.
      return new ToggleButtonBinding((LinearLayout) rootView, icon, label, endIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout without end_icon gets past icon and label and then fails here, naming
    // end_icon.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
