/*
 * Inflates or wraps the item_product_conditions_header layout. It exposes a header FrameLayout,
 * two images and seven text views as typed fields. The inflate overloads hand the root to bind,
 * which runs ten lookups in the order the fields are declared and stops at the first null. That
 * id's resource name is thrown in a NullPointerException; otherwise every field is set and the
 * holder is returned. Adding a field means adding its lookup inside the labeled block and a
 * constructor argument, keeping the same order.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_product_conditions_header, rooted at a ConstraintLayout.
 */
public final class ItemProductConditionsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A FrameLayout found by id beneath the root; a view of another class with this id fails in bind
   * with ClassCastException.
   */
  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final ImageView illustration;

  /**
   * Bound as an ImageView, so the lookup accepts any ImageView subclass carrying this id.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView boostBadge;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView cashbackText;

  @NonNull
  public final TextView multiOfferText;

  @NonNull
  public final TextView extraText;

  @NonNull
  public final TextView termsText;

  /**
   * Private, so instances exist only after bind has resolved all ten children.
   */
  private ItemProductConditionsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout headerLayout, @NonNull ImageView illustration,
      @NonNull ImageView closeButton, @NonNull TextView boostBadge, @NonNull TextView nameText,
      @NonNull TextView subtitleText, @NonNull TextView cashbackText,
      @NonNull TextView multiOfferText, @NonNull TextView extraText, @NonNull TextView termsText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.illustration = illustration;
    this.closeButton = closeButton;
    this.boostBadge = boostBadge;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.cashbackText = cashbackText;
    this.multiOfferText = multiOfferText;
    this.extraText = extraText;
    this.termsText = termsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductConditionsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductConditionsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent only supplies layout params. addView attaches
    // afterwards when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_product_conditions_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductConditionsHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup below either assigns a non-null local or breaks out with id set to the id just
    // tried, so a failure skips all later lookups.
    missingId: {
      id = R.id.header_layout;
      FrameLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.illustration;
      ImageView illustration = ViewBindings.findChildViewById(rootView, id);
      if (illustration == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.boost_badge;
      TextView boostBadge = ViewBindings.findChildViewById(rootView, id);
      if (boostBadge == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // R.id.subtitle_text is also used by ItemProductCrewConfirmationHeaderBinding, where it
      // names a TextView too.
      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.cashback_text;
      TextView cashbackText = ViewBindings.findChildViewById(rootView, id);
      if (cashbackText == null) {
        break missingId;
      }

      id = R.id.multi_offer_text;
      TextView multiOfferText = ViewBindings.findChildViewById(rootView, id);
      if (multiOfferText == null) {
        break missingId;
      }

      id = R.id.extra_text;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      id = R.id.terms_text;
      TextView termsText = ViewBindings.findChildViewById(rootView, id);
      if (termsText == null) {
        break missingId;
      }

      return new ItemProductConditionsHeaderBinding((ConstraintLayout) rootView, headerLayout,
          illustration, closeButton, boostBadge, nameText, subtitleText, cashbackText,
          multiOfferText, extraText, termsText);
    }
    // Example: if the first six lookups succeed but cashback_text is absent, id is
    // R.id.cashback_text here. The message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
