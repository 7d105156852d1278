/*
 * Binds the club_layout layout: a ConstraintLayout root with a badge ImageView, a LinearLayout
 * container, a discount text, a secondary icon and text, and a cashback text. inflate builds the
 * tree, and bind resolves the six views in that order into final fields. It returns a binding only
 * when every view is present and otherwise throws with the first missing id.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.club_layout, rooted at a ConstraintLayout.
 */
public final class ClubLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView badge;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final ImageView clubSecondaryIcon;

  @NonNull
  public final TextView clubSecondaryText;

  @NonNull
  public final TextView clubCashbackText;

  private ClubLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badge,
      @NonNull LinearLayout container, @NonNull TextView discountText,
      @NonNull ImageView clubSecondaryIcon, @NonNull TextView clubSecondaryText,
      @NonNull TextView clubCashbackText) {
    this.rootView = rootView;
    this.badge = badge;
    this.container = container;
    this.discountText = discountText;
    this.clubSecondaryIcon = clubSecondaryIcon;
    this.clubSecondaryText = clubSecondaryText;
    this.clubCashbackText = clubCashbackText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClubLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClubLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. Attaching is left to addView, which throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.club_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClubLayoutBinding bind(@NonNull View rootView) {
    // Records the id under lookup, so the error after the block can name it.
    int id;
    // Each null breaks out immediately. With container missing, badge is found, the break happens
    // at container, and the four later views are never searched, so the message names container
    // even if others are also missing.
    missingId: {
      id = R.id.badge;
      // Returns null for an absent id. A view that is present but of the wrong class throws
      // ClassCastException on assignment.
      ImageView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.discount_text;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = R.id.club_secondary_icon;
      ImageView clubSecondaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (clubSecondaryIcon == null) {
        break missingId;
      }

      id = R.id.club_secondary_text;
      TextView clubSecondaryText = ViewBindings.findChildViewById(rootView, id);
      if (clubSecondaryText == null) {
        break missingId;
      }

      id = R.id.club_cashback_text;
      TextView clubCashbackText = ViewBindings.findChildViewById(rootView, id);
      if (clubCashbackText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException.
      return new ClubLayoutBinding((ConstraintLayout) rootView, badge, container, discountText,
          clubSecondaryIcon, clubSecondaryText, clubCashbackText);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
