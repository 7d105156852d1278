/*
 * Binds the logged-out header layout, a RelativeLayout holding a login button, an avatar image and
 * a profile text. The login button is itself an included layout, so bind wraps it in its own
 * ButtonWithLoaderBinding instead of keeping a plain view. inflate creates the tree and hands it
 * to bind. bind resolves the button, avatar and profile text in that order and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class ItemMyAccountHeaderNotLoggedinBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding for the included button layout; the button's own child views are reached
   * through this object.
   */
  @NonNull
  public final ButtonWithLoaderBinding loginButton;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView textProfile;

  private ItemMyAccountHeaderNotLoggedinBinding(@NonNull RelativeLayout rootView,
      @NonNull ButtonWithLoaderBinding loginButton, @NonNull ImageView avatar,
      @NonNull TextView textProfile) {
    this.rootView = rootView;
    this.loginButton = loginButton;
    this.avatar = avatar;
    this.textProfile = textProfile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyAccountHeaderNotLoggedinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_my_account_header_not_loggedin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountHeaderNotLoggedinBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.login_button;
      View loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }
      // The nested bind runs before the avatar is checked, so a fault inside the button layout
      // surfaces from ButtonWithLoaderBinding.bind before any error about the avatar or profile
      // text.
      ButtonWithLoaderBinding binding_loginButton = ButtonWithLoaderBinding.bind(loginButton);

      id = R.id.avatar_item_my_account_header_not_loggedin;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.text_profile;
      TextView textProfile = ViewBindings.findChildViewById(rootView, id);
      if (textProfile == null) {
        break missingId;
      }

      return new ItemMyAccountHeaderNotLoggedinBinding((RelativeLayout) rootView,
          binding_loginButton, avatar, textProfile);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
