/*
 * Gives typed access to a status block of three text views and one icon under a ConstraintLayout
 * root. The inflate overloads create the view tree and hand it to bind. bind resolves the four
 * children in declaration order and throws a NullPointerException with the resource name of the
 * first id it fails to find, so a returned binding has every field set.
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
 * Holds the views of R.layout.item_club_status_details, rooted at a ConstraintLayout.
 */
public final class ItemClubStatusDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView balanceView;

  /**
   * The only ImageView among the children; the lookup below is typed to match, so a view with this
   * id of another type fails with ClassCastException at that assignment.
   */
  @NonNull
  public final ImageView rankIcon;

  @NonNull
  public final TextView rankNameView;

  @NonNull
  public final TextView expiringView;

  private ItemClubStatusDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView balanceView, @NonNull ImageView rankIcon, @NonNull TextView rankNameView,
      @NonNull TextView expiringView) {
    this.rootView = rootView;
    this.balanceView = balanceView;
    this.rankIcon = rankIcon;
    this.rankNameView = rankNameView;
    this.expiringView = expiringView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClubStatusDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClubStatusDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the addView below attaches the root, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_club_status_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClubStatusDetailsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the failing view; for example, if
    // balance_view and rank_icon are found but rank_name_view is not, the exception names
    // rank_name_view and expiring_view is never checked.
    missingId: {
      id = R.id.balance_view;
      TextView balanceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceView == null) {
        break missingId;
      }

      id = R.id.rank_icon;
      ImageView rankIcon = ViewBindings.findChildViewById(rootView, id);
      if (rankIcon == null) {
        break missingId;
      }

      id = R.id.rank_name_view;
      TextView rankNameView = ViewBindings.findChildViewById(rootView, id);
      if (rankNameView == null) {
        break missingId;
      }

      id = R.id.expiring_view;
      TextView expiringView = ViewBindings.findChildViewById(rootView, id);
      if (expiringView == null) {
        break missingId;
      }

      return new ItemClubStatusDetailsBinding((ConstraintLayout) rootView, balanceView, rankIcon,
          rankNameView, expiringView);
    }
    // getResourceName turns the failing id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
