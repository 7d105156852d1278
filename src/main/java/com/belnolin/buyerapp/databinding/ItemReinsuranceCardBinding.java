/*
 * Binds a card laid out by item_reinsurance_card under a ConstraintLayout root: one icon, a title
 * and a subtitle text. Both inflate overloads end in bind, which resolves the three ids in order.
 * It returns a binding whose fields are fixed for its lifetime, or throws naming the first missing
 * id.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_reinsurance_card, rooted at a ConstraintLayout.
 */
public final class ItemReinsuranceCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView reinsuranceCardIcon;

  @NonNull
  public final TextView reinsuranceCardTitle;

  @NonNull
  public final TextView reinsuranceCardSubtitle;

  /**
   * Private, because bind has already ensured that each argument meets its non-null contract
   * before calling it.
   */
  private ItemReinsuranceCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView reinsuranceCardIcon, @NonNull TextView reinsuranceCardTitle,
      @NonNull TextView reinsuranceCardSubtitle) {
    this.rootView = rootView;
    this.reinsuranceCardIcon = reinsuranceCardIcon;
    this.reinsuranceCardTitle = reinsuranceCardTitle;
    this.reinsuranceCardSubtitle = reinsuranceCardSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReinsuranceCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReinsuranceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; any attaching is done by addView below, and bind then
    // runs on the same root in either case.
    View root = inflater.inflate(R.layout.item_reinsurance_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReinsuranceCardBinding bind(@NonNull View rootView) {
    int id;
    // Example: a layout missing reinsurance_card_subtitle passes the icon and title lookups, then
    // breaks with id still set to the subtitle id, so the message names that id.
    missingId: {
      id = R.id.reinsurance_card_icon;
      ImageView reinsuranceCardIcon = ViewBindings.findChildViewById(rootView, id);
      if (reinsuranceCardIcon == null) {
        break missingId;
      }

      id = R.id.reinsurance_card_title;
      TextView reinsuranceCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (reinsuranceCardTitle == null) {
        break missingId;
      }

      id = R.id.reinsurance_card_subtitle;
      TextView reinsuranceCardSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (reinsuranceCardSubtitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemReinsuranceCardBinding((ConstraintLayout) rootView, reinsuranceCardIcon,
          reinsuranceCardTitle, reinsuranceCardSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
