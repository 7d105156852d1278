/*
 * Binds a single-choice form row with a title text, a value text and a separator view, from
 * R.layout.item_form_field_select_single. inflate builds the row and passes its root to bind. bind
 * looks up title_view, value_view and bottom_separator in order and throws with the resource name
 * of the first one absent. The separator is typed only as View, so callers can change things like
 * its visibility but have no text or image API on it.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_form_field_select_single, rooted at a ConstraintLayout.
 */
public final class ItemFormFieldSelectSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView valueView;

  /**
   * Plain View, since the code needs nothing beyond base View operations on it.
   */
  @NonNull
  public final View bottomSeparator;

  /**
   * Reached only through bind, which has already confirmed all three views exist.
   */
  private ItemFormFieldSelectSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleView, @NonNull TextView valueView, @NonNull View bottomSeparator) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.valueView = valueView;
    this.bottomSeparator = bottomSeparator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFormFieldSelectSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFormFieldSelectSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against the parent for layout parameters; attach false means the row root is
    // returned.
    View root = inflater.inflate(R.layout.item_form_field_select_single, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFormFieldSelectSingleBinding bind(@NonNull View rootView) {
    // Holds the id being resolved so the error path can name the missing view.
    int id;
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.value_view;
      TextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = R.id.bottom_separator;
      // Any view type satisfies this lookup, unlike the two text lookups, which expect TextView
      // instances.
      View bottomSeparator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSeparator == null) {
        break missingId;
      }

      // The row root must be a ConstraintLayout, or ClassCastException is thrown.
      return new ItemFormFieldSelectSingleBinding((ConstraintLayout) rootView, titleView, valueView,
          bottomSeparator);
    }
    // For a row without its separator, id holds R.id.bottom_separator, so the message ends in
    // com.belnolin.buyerapp:id/bottom_separator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
