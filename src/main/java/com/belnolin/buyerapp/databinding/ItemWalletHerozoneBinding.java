/*
 * Resolves the five required children of item_wallet_herozone in a fixed order, including a nested
 * binding for an included block, and returns them in one holder with final fields. The inflate
 * overloads build the view tree and hand it to bind. bind stops at the first missing id and
 * reports that id by resource name, so a returned instance never holds a null field.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_wallet_herozone, rooted at a ConstraintLayout.
 */
public final class ItemWalletHerozoneBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  /**
   * A binding rather than a view: it wraps the included info_block view, whose contents are
   * reached through LayoutIconInfoBlockBinding's members.
   */
  @NonNull
  public final LayoutIconInfoBlockBinding infoBlock;

  @NonNull
  public final Button actionButton;

  private ItemWalletHerozoneBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView priceText,
      @NonNull LayoutIconInfoBlockBinding infoBlock, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.infoBlock = infoBlock;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletHerozoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletHerozoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here. The view joins parent solely through the addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_wallet_herozone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletHerozoneBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and id is overwritten before each one. That way the throw after
    // the block names exactly the first absent view.
    missingId: {
      // The field is titleText but the id is herozone_title_text, so renaming the XML id means
      // updating this line, not the field.
      id = R.id.herozone_title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.info_block;
      // Fetched as a plain View; the concrete type is left to LayoutIconInfoBlockBinding.bind.
      View infoBlock = ViewBindings.findChildViewById(rootView, id);
      if (infoBlock == null) {
        break missingId;
      }
      // Built before action_button is checked, so a missing button discards this nested binding.
      // An exception thrown inside LayoutIconInfoBlockBinding.bind propagates directly instead of
      // producing the missing-id message below.
      LayoutIconInfoBlockBinding binding_infoBlock = LayoutIconInfoBlockBinding.bind(infoBlock);

      id = R.id.action_button;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every lookup has succeeded.
      return new ItemWalletHerozoneBinding((ConstraintLayout) rootView, titleText, subtitleText,
          priceText, binding_infoBlock, actionButton);
    }
    // Example: if subtitle_text is missing, id holds R.id.subtitle_text here and the message names
    // it, even though herozone_title_text was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
