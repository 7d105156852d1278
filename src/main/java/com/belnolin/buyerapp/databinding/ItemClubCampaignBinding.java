/*
 * Gives typed access to one campaign item: three text views plus a container field. bind finds the
 * three text views by id in a fixed order and throws a NullPointerException naming the first one
 * it cannot find. The container is not looked up, because bind stores the root itself in that
 * field.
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

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_club_campaign, rooted at a ConstraintLayout.
 */
public final class ItemClubCampaignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind passes the cast root for both constructor arguments, so
   * campaignButton == getRoot().
   */
  @NonNull
  public final ConstraintLayout campaignButton;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView coefficientView;

  @NonNull
  public final TextView periodView;

  private ItemClubCampaignBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout campaignButton, @NonNull TextView titleView,
      @NonNull TextView coefficientView, @NonNull TextView periodView) {
    this.rootView = rootView;
    this.campaignButton = campaignButton;
    this.titleView = titleView;
    this.coefficientView = coefficientView;
    this.periodView = periodView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClubCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClubCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so parent only supplies layout params; the
    // addView below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_club_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClubCampaignBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the missing view; for example,
    // if title_view is found but coefficient_view is not, the message reports coefficient_view and
    // period_view is never searched.
    missingId: {
      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.coefficient_view;
      TextView coefficientView = ViewBindings.findChildViewById(rootView, id);
      if (coefficientView == null) {
        break missingId;
      }

      id = R.id.period_view;
      TextView periodView = ViewBindings.findChildViewById(rootView, id);
      if (periodView == null) {
        break missingId;
      }

      // rootView is cast twice, once for the root field and once for campaignButton; a root that
      // is not a ConstraintLayout fails here with ClassCastException.
      return new ItemClubCampaignBinding((ConstraintLayout) rootView, (ConstraintLayout) rootView,
          titleView, coefficientView, periodView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
