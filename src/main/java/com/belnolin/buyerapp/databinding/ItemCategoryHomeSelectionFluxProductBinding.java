/*
 * Holds typed references to the twelve child views of one product row whose root is a
 * ConstraintLayout: ten text views, one image and one rating bar. The static bind method takes an
 * already-inflated root and looks up each child by id, in the same order the fields are declared.
 * It builds the instance only after every lookup succeeds. Callers then read the public fields
 * directly and get the root from getRoot. Every field is final and assigned once in the private
 * constructor, so a binding never changes after bind returns.
 */
package com.belnolin.buyerapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemCategoryHomeSelectionFluxProductBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, and typed as ConstraintLayout, so callers need no
   * cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView sixthText;

  @NonNull
  public final TextView seventhText;

  @NonNull
  public final TextView eighthText;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final TextView ninthText;

  @NonNull
  public final TextView tenthText;

  /**
   * Private so the only way to get an instance is bind, which has already checked that every
   * argument was found and is non-null.
   */
  private ItemCategoryHomeSelectionFluxProductBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull TextView fifthText, @NonNull ImageView productImage,
      @NonNull TextView sixthText, @NonNull TextView seventhText, @NonNull TextView eighthText,
      @NonNull AppCompatRatingBar ratingBar, @NonNull TextView ninthText,
      @NonNull TextView tenthText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.productImage = productImage;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.ratingBar = ratingBar;
    this.ninthText = ninthText;
    this.tenthText = tenthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Needs a root that already contains all twelve ids, because this method inflates nothing. It
   * throws NullPointerException naming the first id it cannot find, or ClassCastException if the
   * root is not a ConstraintLayout.
   */
  @NonNull
  public static ItemCategoryHomeSelectionFluxProductBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The label has the same name as the local string below, but Java keeps labels in a separate
    // namespace, so the two do not clash.
    missingId: {
      id = R.id.first_text_item_category_home_selection_flux_product;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text_item_category_home_selection_flux_product;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text_item_category_home_selection_flux_product;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text_item_category_home_selection_flux_product;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.fifth_text_item_category_home_selection_flux_product;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.product_image_item_category_home_selection_flux_product;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.sixth_text_item_category_home_selection_flux_product;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      // From here on, apart from the rating bar, the ids have no layout-specific suffix, unlike
      // the earlier ones. The lookup still searches only below this root.
      id = R.id.seventh_text;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = R.id.eighth_text;
      TextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      id = R.id.rating_bar_item_category_home_selection_flux_product;
      AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.ninth_text;
      TextView ninthText = ViewBindings.findChildViewById(rootView, id);
      if (ninthText == null) {
        break missingId;
      }

      id = R.id.tenth_text;
      TextView tenthText = ViewBindings.findChildViewById(rootView, id);
      if (tenthText == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeed. The root cast runs last, so a root of the
      // wrong type fails with ClassCastException rather than with the missing-id error.
      return new ItemCategoryHomeSelectionFluxProductBinding((ConstraintLayout) rootView,
          firstText, secondText, thirdText, fourthText, fifthText, productImage, sixthText,
          seventhText, eighthText, ratingBar, ninthText, tenthText);
    }
    // Example: if both ninth_text and tenth_text were absent, the block exits at ninth_text, so id
    // holds that value and the message names only ninth_text. getResourceName turns the int into a
    // readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
