/*
 * Binds search_suggestion_item, resolving an icon, a label and a remove button under a
 * ConstraintLayout root. The inflate overloads create the tree and pass it to bind. bind checks
 * the ids in order and throws with the first missing one's name, so every field of a returned
 * instance is set.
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

/**
 * Holds the views of R.layout.search_suggestion_item, rooted at a ConstraintLayout.
 */
public final class SearchSuggestionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * ToggleButtonBinding looks up the same R.id.icon and R.id.label. Lookups stay within the given
   * root, so each binding finds only its own layout's views.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView removeButton;

  private SearchSuggestionItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView label, @NonNull ImageView removeButton) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.removeButton = removeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSuggestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; the addView below attaches the view when requested
    // and needs a non-null parent in that case.
    View root = inflater.inflate(R.layout.search_suggestion_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestionItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so the code after the block can report which child was
    // missing.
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

      id = R.id.remove_button;
      // An ImageView rather than a button class, so a view with this id must be an ImageView or a
      // subclass of it.
      ImageView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens after all three lookups succeed.
      return new SearchSuggestionItemBinding((ConstraintLayout) rootView, icon, label,
          removeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: a layout lacking remove_button fails here with a message naming remove_button.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
