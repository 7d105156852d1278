/*
 * Binds the item_my_account_header_pro layout, whose top view is a single TextView that serves as
 * both the root and the label.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

public final class ItemMyAccountHeaderProBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView label;

  private ItemMyAccountHeaderProBinding(@NonNull TextView rootView, @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyAccountHeaderProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_my_account_header_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyAccountHeaderProBinding bind(@NonNull View rootView) {
    // This layout has no child lookups, so a null root is rejected explicitly instead of through
    // the missing-view path the other bindings use.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // label and rootView end up as the same TextView object; a root of any other type fails this
    // cast.
    TextView label = (TextView) rootView;

    return new ItemMyAccountHeaderProBinding((TextView) rootView, label);
  }
}
