/*
 * Binds the fragment_wallet_transfer_validation layout to typed fields. The inflate methods build
 * the tree and pass its root to bind, which looks up each required id beneath the root and creates
 * the object only when every id is found. Three of the lookups are included layouts, wrapped in
 * ItemFormFieldTextBinding, LoaderBinding and ItemFormFieldPasswordBinding, so their children are
 * reached through those nested bindings. The first missing id stops bind, which then throws
 * NullPointerException naming that resource.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentWalletTransferValidationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView messageText;

  /**
   * A nested binding, not a View. It is built from the view found under R.id.textFieldBinding and
   * exposes that view's children.
   */
  @NonNull
  public final ItemFormFieldTextBinding textFieldBinding;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final LoaderBinding loaderBinding;

  @NonNull
  public final ItemFormFieldPasswordBinding passwordFieldBinding;

  /**
   * Private, so only bind calls it, after every lookup has returned non-null.
   */
  private FragmentWalletTransferValidationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull TextView messageText,
      @NonNull ItemFormFieldTextBinding textFieldBinding, @NonNull Button confirmButton,
      @NonNull LinearLayout actionLayout, @NonNull LoaderBinding loaderBinding,
      @NonNull ItemFormFieldPasswordBinding passwordFieldBinding) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.messageText = messageText;
    this.textFieldBinding = textFieldBinding;
    this.confirmButton = confirmButton;
    this.actionLayout = actionLayout;
    this.loaderBinding = loaderBinding;
    this.passwordFieldBinding = passwordFieldBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletTransferValidationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletTransferValidationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the returned View as the layout's root. A parent, if given, only supplies layout
    // params, and attaching happens below.
    View root = inflater.inflate(R.layout.fragment_wallet_transfer_validation, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletTransferValidationBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still set to the failing resource, which
    // skips the constructor. Lookups stop at the first miss.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.textFieldBinding;
      View textFieldBinding = ViewBindings.findChildViewById(rootView, id);
      if (textFieldBinding == null) {
        break missingId;
      }
      // The binding_ prefix keeps the wrapped binding apart from the View local of the same base
      // name.
      ItemFormFieldTextBinding binding_textFieldBinding = ItemFormFieldTextBinding.bind(textFieldBinding);

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.action_layout;
      LinearLayout actionLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.loaderBinding;
      View loaderBinding = ViewBindings.findChildViewById(rootView, id);
      if (loaderBinding == null) {
        break missingId;
      }
      LoaderBinding binding_loaderBinding = LoaderBinding.bind(loaderBinding);

      id = R.id.passwordFieldBinding;
      View passwordFieldBinding = ViewBindings.findChildViewById(rootView, id);
      if (passwordFieldBinding == null) {
        break missingId;
      }
      ItemFormFieldPasswordBinding binding_passwordFieldBinding = ItemFormFieldPasswordBinding.bind(passwordFieldBinding);

      // The root is cast only here, so a root that is not a LinearLayout throws ClassCastException
      // after all the lookups have succeeded.
      return new FragmentWalletTransferValidationBinding((LinearLayout) rootView, titleText,
          messageText, binding_textFieldBinding, confirmButton, actionLayout, binding_loaderBinding,
          binding_passwordFieldBinding);
    }
    // Converts the failing id into its resource name, so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
