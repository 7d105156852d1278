/*
 * Binds the sales confirmation layout: a divider, summary and details sections each with a layout
 * and a text, and a list of items. bind fills the fields once, finding six ids in order and
 * throwing with the name of the first one it could not find. inflate is the usual entry point and
 * always ends in bind. The fields are final and non-null, so code holding a binding can use any of
 * them without null checks.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentSalesDetailsConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so the layout may use any view class for this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout summaryLayout;

  @NonNull
  public final AppCompatTextView summaryText;

  @NonNull
  public final ConstraintLayout detailsLayout;

  @NonNull
  public final AppCompatTextView detailsText;

  @NonNull
  public final RecyclerView itemsList;

  private FragmentSalesDetailsConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View divider, @NonNull ConstraintLayout summaryLayout,
      @NonNull AppCompatTextView summaryText, @NonNull ConstraintLayout detailsLayout,
      @NonNull AppCompatTextView detailsText, @NonNull RecyclerView itemsList) {
    this.rootView = rootView;
    this.divider = divider;
    this.summaryLayout = summaryLayout;
    this.summaryText = summaryText;
    this.detailsLayout = detailsLayout;
    this.detailsText = detailsText;
    this.itemsList = itemsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSalesDetailsConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSalesDetailsConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_sales_details_confirmation, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSalesDetailsConfirmationBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Each null lookup breaks out to the throw. The return is reached only when all six views are
    // found.
    missingId: {
      id = R.id.divider;
      // Requested as a plain View, so this lookup cannot fail a type cast the way the typed ones
      // below can.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.summary_layout;
      ConstraintLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = R.id.summary_text;
      AppCompatTextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.details_layout;
      ConstraintLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.details_text;
      AppCompatTextView detailsText = ViewBindings.findChildViewById(rootView, id);
      if (detailsText == null) {
        break missingId;
      }

      id = R.id.items_list;
      RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the root is a ConstraintLayout.
      return new FragmentSalesDetailsConfirmationBinding((ConstraintLayout) rootView, divider,
          summaryLayout, summaryText, detailsLayout, detailsText, itemsList);
    }
    // For example, if details_layout is absent, the summary views were found and id is
    // R.id.details_layout, whose resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
