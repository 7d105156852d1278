/*
 * Binds item_alert_header, whose whole layout is a single TextView, so bind performs no child
 * lookups and exposes that root both through getRoot and as title.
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

public final class ItemAlertHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private ItemAlertHeaderBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlertHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_alert_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlertHeaderBinding bind(@NonNull View rootView) {
    // With no lookups to fail, a null root is the only failure reported here by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // title and rootView are the same object; a root that is not a TextView throws
    // ClassCastException here.
    TextView title = (TextView) rootView;

    return new ItemAlertHeaderBinding((TextView) rootView, title);
  }
}
