/*
 * Finds and holds the views of the item_sales_details_header layout so callers reach them through
 * typed fields. Either inflate overload creates the layout and passes its root to bind, or a
 * caller can hand an already inflated root straight to bind. bind looks up eight children in a
 * fixed order and wraps the retry button child in its own RetryButtonLayoutBinding. Only after all
 * eight are found does it build the instance, so every field is set once and is never null
 * afterwards. A missing child stops the lookups and raises an exception naming that child's
 * resource.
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
 * Holds the views of R.layout.item_sales_details_header, rooted at a ConstraintLayout.
 */
public final class ItemSalesDetailsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView subtitleTextView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView countText;

  /**
   * Nested binding for the included retry button layout, built by RetryButtonLayoutBinding.bind
   * from the view found under retry_button_layout.
   */
  @NonNull
  public final RetryButtonLayoutBinding retryButtonLayout;

  private ItemSalesDetailsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundView, @NonNull ImageView statusIcon, @NonNull TextView titleTextView,
      @NonNull TextView subtitleTextView, @NonNull TextView dateText, @NonNull TextView totalText,
      @NonNull TextView countText, @NonNull RetryButtonLayoutBinding retryButtonLayout) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.statusIcon = statusIcon;
    this.titleTextView = titleTextView;
    this.subtitleTextView = subtitleTextView;
    this.dateText = dateText;
    this.totalText = totalText;
    this.countText = countText;
    this.retryButtonLayout = retryButtonLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSalesDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is created without parent layout parameters and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSalesDetailsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets layout parameters that fit it, and
    // false keeps the inflater from attaching. The explicit addView below attaches when asked, and
    // with attachToParent true the parent must not be null.
    View root = inflater.inflate(R.layout.item_sales_details_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalesDetailsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to the throw below. id is assigned before each
    // lookup, so after a break it still holds the ID that was not found.
    missingId: {
      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.status_icon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.subtitle_text_view;
      TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleTextView == null) {
        break missingId;
      }

      id = R.id.date_text;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.total_text;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.retry_button_layout;
      View retryButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (retryButtonLayout == null) {
        break missingId;
      }
      RetryButtonLayoutBinding binding_retryButtonLayout = RetryButtonLayoutBinding.bind(retryButtonLayout);

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemSalesDetailsHeaderBinding((ConstraintLayout) rootView, backgroundView,
          statusIcon, titleTextView, subtitleTextView, dateText, totalText, countText,
          binding_retryButtonLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
