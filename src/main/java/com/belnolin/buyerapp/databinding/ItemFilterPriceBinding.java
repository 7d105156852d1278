/*
 * Binds a price-range form with a minimum and a maximum input, each a TextInputLayout paired with
 * its TextInputEditText, from R.layout.item_filter_price. inflate creates the tree and calls bind.
 * bind resolves the four children in order (min layout, min edit text, max layout, max edit text)
 * and stops at the first one missing. Callers then read or write the two edit texts directly and
 * use the layouts for decoration such as hints or errors.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_filter_price, rooted at a LinearLayout.
 */
public final class ItemFilterPriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Wraps the minimum field; the matching editable text is held separately in
   * minPriceValueEditText.
   */
  @NonNull
  public final TextInputLayout priceMinInputLayout;

  @NonNull
  public final TextInputEditText minPriceValueEditText;

  /**
   * Counterpart of priceMinInputLayout for the upper bound, paired with maxPriceValueEditText.
   */
  @NonNull
  public final TextInputLayout priceMaxInputLayout;

  @NonNull
  public final TextInputEditText maxPriceValueEditText;

  /**
   * Private, so the four input views are set only by bind after each was found.
   */
  private ItemFilterPriceBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout priceMinInputLayout,
      @NonNull TextInputEditText minPriceValueEditText,
      @NonNull TextInputLayout priceMaxInputLayout,
      @NonNull TextInputEditText maxPriceValueEditText) {
    this.rootView = rootView;
    this.priceMinInputLayout = priceMinInputLayout;
    this.minPriceValueEditText = minPriceValueEditText;
    this.priceMaxInputLayout = priceMaxInputLayout;
    this.maxPriceValueEditText = maxPriceValueEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterPriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attachment is left to the branch below so that
    // inflate returns the form root.
    View root = inflater.inflate(R.layout.item_filter_price, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterPriceBinding bind(@NonNull View rootView) {
    // Holds the id under lookup so the error path can report exactly which of the four inputs was
    // absent.
    int id;
    missingId: {
      id = R.id.price_min_input_layout;
      // Lookups start from the root and search below it. That means an edit text nested inside its
      // TextInputLayout is still found by its own id.
      TextInputLayout priceMinInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceMinInputLayout == null) {
        break missingId;
      }

      id = R.id.min_price_value_edit_text;
      TextInputEditText minPriceValueEditText = ViewBindings.findChildViewById(rootView, id);
      if (minPriceValueEditText == null) {
        break missingId;
      }

      id = R.id.price_max_input_layout;
      TextInputLayout priceMaxInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceMaxInputLayout == null) {
        break missingId;
      }

      id = R.id.max_price_value_edit_text;
      TextInputEditText maxPriceValueEditText = ViewBindings.findChildViewById(rootView, id);
      if (maxPriceValueEditText == null) {
        break missingId;
      }

      // The form root must be a LinearLayout; any other type throws ClassCastException here.
      return new ItemFilterPriceBinding((LinearLayout) rootView, priceMinInputLayout,
          minPriceValueEditText, priceMaxInputLayout, maxPriceValueEditText);
    }
    // Example: if the max layout exists but max_price_value_edit_text does not, the message ends
    // in com.belnolin.buyerapp:id/max_price_value_edit_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
