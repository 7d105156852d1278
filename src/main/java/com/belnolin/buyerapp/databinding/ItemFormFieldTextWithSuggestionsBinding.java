/*
 * Binds a LinearLayout-rooted form item that holds a nested text-field binding, a title TextView
 * and a RecyclerView. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up each required child by id in a fixed order, then either builds the binding or throws
 * naming the first id it could not find.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_form_field_text_with_suggestions, rooted at a LinearLayout.
 */
public final class ItemFormFieldTextWithSuggestionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The child with id suggestions, wrapped in its own nested ItemFormFieldTextBinding rather than
   * kept as a plain View.
   */
  @NonNull
  public final ItemFormFieldTextBinding suggestions;

  @NonNull
  public final TextView suggestionTitle;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemFormFieldTextWithSuggestionsBinding(@NonNull LinearLayout rootView,
      @NonNull ItemFormFieldTextBinding suggestions, @NonNull TextView suggestionTitle,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.suggestions = suggestions;
    this.suggestionTitle = suggestionTitle;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormFieldTextWithSuggestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormFieldTextWithSuggestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this call returns the layout's own root, which bind needs; the
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_form_field_text_with_suggestions, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormFieldTextWithSuggestionsBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first missing view, and
    // the code after the block reports it.
    missingId: {
      id = R.id.suggestions;
      View suggestions = ViewBindings.findChildViewById(rootView, id);
      if (suggestions == null) {
        break missingId;
      }
      // The nested binding is built before the later lookups, so any exception from it surfaces
      // before suggestion_title or recycler_view is checked.
      ItemFormFieldTextBinding binding_suggestions = ItemFormFieldTextBinding.bind(suggestions);

      id = R.id.suggestion_title;
      TextView suggestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (suggestionTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ItemFormFieldTextWithSuggestionsBinding((LinearLayout) rootView,
          binding_suggestions, suggestionTitle, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
