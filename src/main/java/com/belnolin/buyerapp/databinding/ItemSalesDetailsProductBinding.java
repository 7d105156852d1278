/*
 * Binds the sales-details product row. inflate creates R.layout.item_sales_details_product and
 * passes the root to bind, which looks up nine children in declaration order and builds the
 * binding through the private constructor. The views are found once, at bind time, and kept in
 * public final fields, so callers set text and images without repeated lookups. A layout lacking
 * any of the nine IDs fails at once with a NullPointerException naming that ID.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemSalesDetailsProductBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView carrierText;

  @NonNull
  public final AppCompatTextView distributorText;

  @NonNull
  public final AppCompatTextView modelText;

  /**
   * Typed only as View, so bind accepts whatever view class carries rating_view; callers must cast
   * it to use anything beyond View methods.
   */
  @NonNull
  public final View ratingView;

  @NonNull
  public final AppCompatImageView productImage;

  @NonNull
  public final AppCompatTextView skuText;

  @NonNull
  public final AppCompatTextView checkboxLabel;

  @NonNull
  public final AppCompatTextView textView3;

  @NonNull
  public final AppCompatTextView typeText;

  /**
   * Private and called only from bind after every lookup succeeded, so none of these fields is
   * ever null.
   */
  private ItemSalesDetailsProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView carrierText, @NonNull AppCompatTextView distributorText,
      @NonNull AppCompatTextView modelText, @NonNull View ratingView,
      @NonNull AppCompatImageView productImage, @NonNull AppCompatTextView skuText,
      @NonNull AppCompatTextView checkboxLabel, @NonNull AppCompatTextView textView3,
      @NonNull AppCompatTextView typeText) {
    this.rootView = rootView;
    this.carrierText = carrierText;
    this.distributorText = distributorText;
    this.modelText = modelText;
    this.ratingView = ratingView;
    this.productImage = productImage;
    this.skuText = skuText;
    this.checkboxLabel = checkboxLabel;
    this.textView3 = textView3;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSalesDetailsProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created without attachment and added below only on request, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_sales_details_product, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSalesDetailsProductBinding bind(@NonNull View rootView) {
    // The last looked-up ID is kept so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.carrier_text;
      AppCompatTextView carrierText = ViewBindings.findChildViewById(rootView, id);
      if (carrierText == null) {
        // Each null check from here on breaks out of the labelled block and skips construction,
        // and id keeps the failed ID for the message.
        break missingId;
      }

      id = R.id.distributor_text;
      AppCompatTextView distributorText = ViewBindings.findChildViewById(rootView, id);
      if (distributorText == null) {
        break missingId;
      }

      id = R.id.model_text;
      AppCompatTextView modelText = ViewBindings.findChildViewById(rootView, id);
      if (modelText == null) {
        break missingId;
      }

      id = R.id.rating_view;
      View ratingView = ViewBindings.findChildViewById(rootView, id);
      if (ratingView == null) {
        break missingId;
      }

      // The search is limited to children of this rootView, so the same product_image ID used in
      // other row layouts does not interfere.
      id = R.id.product_image;
      AppCompatImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.sku_text;
      AppCompatTextView skuText = ViewBindings.findChildViewById(rootView, id);
      if (skuText == null) {
        break missingId;
      }

      id = R.id.checkbox_label;
      AppCompatTextView checkboxLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLabel == null) {
        break missingId;
      }

      id = R.id.text_view3;
      AppCompatTextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.type_text;
      AppCompatTextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after all nine
      // lookups succeed.
      return new ItemSalesDetailsProductBinding((ConstraintLayout) rootView, carrierText,
          distributorText, modelText, ratingView, productImage, skuText, checkboxLabel, textView3,
          typeText);
    }
    // For example, if text_view3 is absent but all earlier IDs exist, the message names text_view3
    // and type_text is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
