/*
 * Binds the item_sales_details_footer layout under a ConstraintLayout root: a fifth-card view, two
 * MaterialButtons and two value TextViews. inflate builds the tree and calls bind. bind resolves
 * the five ids in order and constructs the binding only when every one is present. Otherwise it
 * throws with the name of the first missing id.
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

import com.google.android.material.button.MaterialButton;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_sales_details_footer, rooted at a ConstraintLayout.
 */
public final class ItemSalesDetailsFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View, so no type check applies to fifth_card_view.
   */
  @NonNull
  public final View fifthCardView;

  /**
   * The view at sale_id_label_text must be a MaterialButton; otherwise the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final MaterialButton saleIdLabelText;

  @NonNull
  public final TextView fifthCardValueTextView;

  @NonNull
  public final MaterialButton sixthCardMaterialButton;

  @NonNull
  public final TextView sixthCardValueTextView;

  /**
   * Private; bind calls it only after all five lookups have returned non-null views.
   */
  private ItemSalesDetailsFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull View fifthCardView, @NonNull MaterialButton saleIdLabelText,
      @NonNull TextView fifthCardValueTextView, @NonNull MaterialButton sixthCardMaterialButton,
      @NonNull TextView sixthCardValueTextView) {
    this.rootView = rootView;
    this.fifthCardView = fifthCardView;
    this.saleIdLabelText = saleIdLabelText;
    this.fifthCardValueTextView = fifthCardValueTextView;
    this.sixthCardMaterialButton = sixthCardMaterialButton;
    this.sixthCardValueTextView = sixthCardValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSalesDetailsFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSalesDetailsFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the layout params of the inflated root. A non-null parent is required
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_sales_details_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalesDetailsFooterBinding bind(@NonNull View rootView) {
    int id;
    // Trace: if only sixth_card_value_text_view is absent, the first four lookups succeed and the
    // fifth breaks with id holding that view's id. The message then names
    // sixth_card_value_text_view.
    missingId: {
      id = R.id.fifth_card_view;
      View fifthCardView = ViewBindings.findChildViewById(rootView, id);
      if (fifthCardView == null) {
        break missingId;
      }

      id = R.id.sale_id_label_text;
      MaterialButton saleIdLabelText = ViewBindings.findChildViewById(rootView, id);
      if (saleIdLabelText == null) {
        break missingId;
      }

      id = R.id.fifth_card_value_text_view;
      TextView fifthCardValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifthCardValueTextView == null) {
        break missingId;
      }

      id = R.id.sixth_card_material_button;
      MaterialButton sixthCardMaterialButton = ViewBindings.findChildViewById(rootView, id);
      if (sixthCardMaterialButton == null) {
        break missingId;
      }

      id = R.id.sixth_card_value_text_view;
      TextView sixthCardValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (sixthCardValueTextView == null) {
        break missingId;
      }

      return new ItemSalesDetailsFooterBinding((ConstraintLayout) rootView, fifthCardView,
          saleIdLabelText, fifthCardValueTextView, sixthCardMaterialButton, sixthCardValueTextView);
    }
    // getResourceName throws Resources.NotFoundException instead if the id has no name in these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
