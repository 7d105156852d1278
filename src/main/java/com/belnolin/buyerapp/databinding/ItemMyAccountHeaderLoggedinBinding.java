/*
 * Gives typed access to the logged-in header layout: a ConstraintLayout with name, points and
 * status texts plus an avatar image and a badge image. inflate creates the tree and calls bind,
 * which checks each required child by id in a fixed order, starting with the name text and ending
 * with the status text. Once every view is found, they go to the private constructor in that same
 * order. The first absent view instead aborts binding with a NullPointerException naming its
 * resource.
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

public final class ItemMyAccountHeaderLoggedinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final AppCompatImageView avatarBadge;

  @NonNull
  public final AppCompatTextView textName;

  @NonNull
  public final AppCompatTextView textPoints;

  @NonNull
  public final AppCompatTextView textStatus;

  /**
   * Parameters follow the lookup order in bind, not the order the fields are declared in, so
   * textName comes before the two images.
   */
  private ItemMyAccountHeaderLoggedinBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView textName, @NonNull AppCompatImageView avatar,
      @NonNull AppCompatImageView avatarBadge, @NonNull AppCompatTextView textPoints,
      @NonNull AppCompatTextView textStatus) {
    this.rootView = rootView;
    this.textName = textName;
    this.avatar = avatar;
    this.avatarBadge = avatarBadge;
    this.textPoints = textPoints;
    this.textStatus = textStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyAccountHeaderLoggedinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind is handed the header's own top view; attaching, if
    // requested, follows through addView.
    View root = inflater.inflate(R.layout.item_my_account_header_loggedin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountHeaderLoggedinBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.text_name;
      AppCompatTextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.avatar;
      AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatar_badge;
      AppCompatImageView avatarBadge = ViewBindings.findChildViewById(rootView, id);
      if (avatarBadge == null) {
        break missingId;
      }

      id = R.id.text_points;
      AppCompatTextView textPoints = ViewBindings.findChildViewById(rootView, id);
      if (textPoints == null) {
        break missingId;
      }

      id = R.id.text_status;
      AppCompatTextView textStatus = ViewBindings.findChildViewById(rootView, id);
      if (textStatus == null) {
        break missingId;
      }

      return new ItemMyAccountHeaderLoggedinBinding((ConstraintLayout) rootView, textName, avatar,
          avatarBadge, textPoints, textStatus);
    }
    // Only reached through a break, so id holds the first view that was not found. For example, it
    // is R.id.avatar_badge when the name and avatar exist but the badge does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
