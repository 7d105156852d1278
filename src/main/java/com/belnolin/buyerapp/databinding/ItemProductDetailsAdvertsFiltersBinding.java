/*
 * Binds the item_product_details_adverts_filters layout, a LinearLayout root holding three check
 * boxes. inflate inflates without attaching, optionally adds the root to the given parent, then
 * calls bind. bind looks up cb_new, cb_used and cb_refurbished in that order and stops at the
 * first one it cannot find. The field names differ from those ids, so renaming a field leaves the
 * lookup unchanged.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_product_details_adverts_filters, rooted at a LinearLayout.
 */
public final class ItemProductDetailsAdvertsFiltersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through id cb_new, not an id matching the field name; the same holds for the next two
   * check boxes with cb_used and cb_refurbished.
   */
  @NonNull
  public final CheckBox advertFilterNew;

  @NonNull
  public final CheckBox advertFilterUsed;

  @NonNull
  public final CheckBox advertFilterRefurbished;

  private ItemProductDetailsAdvertsFiltersBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox advertFilterNew, @NonNull CheckBox advertFilterUsed,
      @NonNull CheckBox advertFilterRefurbished) {
    this.rootView = rootView;
    this.advertFilterNew = advertFilterNew;
    this.advertFilterUsed = advertFilterUsed;
    this.advertFilterRefurbished = advertFilterRefurbished;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductDetailsAdvertsFiltersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductDetailsAdvertsFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when non-null, only supplies layout params here; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.item_product_details_adverts_filters, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductDetailsAdvertsFiltersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order of lookups decides which id is reported: if both cb_used and cb_refurbished are
      // absent, the message names cb_used.
      id = R.id.cb_new;
      CheckBox advertFilterNew = ViewBindings.findChildViewById(rootView, id);
      if (advertFilterNew == null) {
        break missingId;
      }

      id = R.id.cb_used;
      CheckBox advertFilterUsed = ViewBindings.findChildViewById(rootView, id);
      if (advertFilterUsed == null) {
        break missingId;
      }

      id = R.id.cb_refurbished;
      CheckBox advertFilterRefurbished = ViewBindings.findChildViewById(rootView, id);
      if (advertFilterRefurbished == null) {
        break missingId;
      }

      // Cast fails with ClassCastException if the root is not a LinearLayout.
      return new ItemProductDetailsAdvertsFiltersBinding((LinearLayout) rootView, advertFilterNew,
          advertFilterUsed, advertFilterRefurbished);
    }
    // id still holds the id whose lookup returned null, giving a message ending in a name of the
    // form package:id/cb_used.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
