/*
 * Wraps one inflated layout that holds two product sub-views (left and right), a separator and a
 * divider, and gives typed access to each of them. Callers either use an inflate overload, which
 * creates the view tree and passes it to bind, or call bind directly on an existing view. bind
 * looks up the four children in a fixed order and wraps each product sub-view in its own nested
 * binding. It throws a NullPointerException naming the first id it cannot find, so a returned
 * binding has every field set.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_category_home_selection_flux, rooted at a ConstraintLayout.
 */
public final class ItemCategoryHomeSelectionFluxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built by passing the found child view to
   * ItemCategoryHomeSelectionFluxProductBinding.bind, so the children inside that sub-view are
   * resolved during this class's bind.
   */
  @NonNull
  public final ItemCategoryHomeSelectionFluxProductBinding selectionFluxProductLeft;

  @NonNull
  public final View separator;

  @NonNull
  public final ItemCategoryHomeSelectionFluxProductBinding selectionFluxProductRight;

  @NonNull
  public final View divider;

  private ItemCategoryHomeSelectionFluxBinding(@NonNull ConstraintLayout rootView,
      @NonNull ItemCategoryHomeSelectionFluxProductBinding selectionFluxProductLeft,
      @NonNull View separator,
      @NonNull ItemCategoryHomeSelectionFluxProductBinding selectionFluxProductRight,
      @NonNull View divider) {
    this.rootView = rootView;
    this.selectionFluxProductLeft = selectionFluxProductLeft;
    this.separator = separator;
    this.selectionFluxProductRight = selectionFluxProductRight;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryHomeSelectionFluxBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryHomeSelectionFluxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so parent only supplies layout params; the
    // addView below does the attaching, which means attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_category_home_selection_flux, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryHomeSelectionFluxBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup writes its id into id before searching, so a break leaves id holding the first
    // missing view; for example, if selection_flux_product_left exists but separator does not, id
    // is R.id.separator when the exception is built.
    missingId: {
      id = R.id.selection_flux_product_left;
      View selectionFluxProductLeft = ViewBindings.findChildViewById(rootView, id);
      if (selectionFluxProductLeft == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything that call throws happens
      // before separator is checked.
      ItemCategoryHomeSelectionFluxProductBinding binding_selectionFluxProductLeft = ItemCategoryHomeSelectionFluxProductBinding.bind(selectionFluxProductLeft);

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.selection_flux_product_right;
      View selectionFluxProductRight = ViewBindings.findChildViewById(rootView, id);
      if (selectionFluxProductRight == null) {
        break missingId;
      }
      ItemCategoryHomeSelectionFluxProductBinding binding_selectionFluxProductRight = ItemCategoryHomeSelectionFluxProductBinding.bind(selectionFluxProductRight);

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout; any other root type
      // fails here with a ClassCastException.
      return new ItemCategoryHomeSelectionFluxBinding((ConstraintLayout) rootView,
          binding_selectionFluxProductLeft, separator, binding_selectionFluxProductRight, divider);
    }
    // Turns the numeric id into its resource name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
