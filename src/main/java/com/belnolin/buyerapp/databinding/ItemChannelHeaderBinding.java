/*
 * Binds a header whose ConstraintLayout root holds six text views and two images. bind, the only
 * factory in this class, takes an already-inflated root and resolves the eight children by id in a
 * fixed order. It builds the instance only after all eight are found. Several fields are filled
 * from ids whose names differ from the field names, so the id, not the field name, decides which
 * view each field holds.
 */
package com.belnolin.buyerapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemChannelHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final TextView fifthText;

  @NonNull
  public final TextView sixthText;

  /**
   * Only bind calls this, with arguments already checked for null.
   */
  private ItemChannelHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView firstText,
      @NonNull ImageView productImage, @NonNull ImageView secondImage, @NonNull TextView secondText,
      @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull TextView fifthText,
      @NonNull TextView sixthText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.productImage = productImage;
    this.secondImage = secondImage;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelHeaderBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.first_text_item_channel_header;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // product_image has no layout suffix, unlike the image id that follows it.
      id = R.id.product_image;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.second_image_item_channel_header;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      // The field is named secondText, but it holds the view with id checkbox_label.
      id = R.id.checkbox_label;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text_item_channel_header;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.fourth_text_item_channel_header;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      // Likewise, fifthText holds checkbox_label2, and the next lookup fills sixthText from
      // returns_details_text.
      id = R.id.checkbox_label2;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = R.id.returns_details_text;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      // Reached only after eight successful lookups. The root cast comes after them, so a wrong
      // root type fails with ClassCastException.
      return new ItemChannelHeaderBinding((ConstraintLayout) rootView, firstText, productImage,
          secondImage, secondText, thirdText, fourthText, fifthText, sixthText);
    }
    // Names the first missing id in lookup order; for example, product_image if both it and
    // returns_details_text were absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
