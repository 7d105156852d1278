/*
 * Binds the item_new_inventory_header layout: a ConstraintLayout root holding two TextViews that
 * bind must find. inflate creates the tree and defers to bind. bind throws NullPointerException
 * naming the first text it cannot find. The third reference is the root itself.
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

public final class ItemNewInventoryHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView ordersDailysalesItemHeaderday;

  @NonNull
  public final TextView ordersDailysalesItemHeadersumary;

  /**
   * Same object as rootView. bind takes it from the root by a cast instead of searching for it, so
   * it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout ordersDailysalesItemListheader;

  private ItemNewInventoryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView ordersDailysalesItemHeaderday,
      @NonNull TextView ordersDailysalesItemHeadersumary,
      @NonNull ConstraintLayout ordersDailysalesItemListheader) {
    this.rootView = rootView;
    this.ordersDailysalesItemHeaderday = ordersDailysalesItemHeaderday;
    this.ordersDailysalesItemHeadersumary = ordersDailysalesItemHeadersumary;
    this.ordersDailysalesItemListheader = ordersDailysalesItemListheader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewInventoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the item root, not the parent, is returned and bound. Attaching is
    // done by hand, which throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.item_new_inventory_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewInventoryHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The headerday text is checked first. If both texts are missing, the error names
      // orders_dailysales_item_headerday.
      id = R.id.orders_dailysales_item_headerday;
      TextView ordersDailysalesItemHeaderday = ViewBindings.findChildViewById(rootView, id);
      if (ordersDailysalesItemHeaderday == null) {
        break missingId;
      }

      id = R.id.orders_dailysales_item_headersumary;
      TextView ordersDailysalesItemHeadersumary = ViewBindings.findChildViewById(rootView, id);
      if (ordersDailysalesItemHeadersumary == null) {
        break missingId;
      }

      // No lookup and so no null check: the cast cannot produce null. It throws ClassCastException
      // when the root is not a ConstraintLayout.
      ConstraintLayout ordersDailysalesItemListheader = (ConstraintLayout) rootView;

      return new ItemNewInventoryHeaderBinding((ConstraintLayout) rootView,
          ordersDailysalesItemHeaderday, ordersDailysalesItemHeadersumary,
          ordersDailysalesItemListheader);
    }
    // Reached only by a break, with id holding the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
