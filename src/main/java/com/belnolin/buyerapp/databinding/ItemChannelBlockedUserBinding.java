/*
 * Wraps a layout made of a single TextView root with no child fields, so bind only checks for null
 * and casts. inflate creates that view, attaches it to the parent if asked, and delegates to bind.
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

public final class ItemChannelBlockedUserBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemChannelBlockedUserBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelBlockedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_channel_blocked_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelBlockedUserBinding bind(@NonNull View rootView) {
    // The check is explicit because the @NonNull annotation is not enforced at run time. A null
    // root gets a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemChannelBlockedUserBinding((TextView) rootView);
  }
}
