/*
 * Wraps a layout whose root is one TextView. getRoot and the reportText field both return that
 * same view. inflate builds the layout and bind casts the root without any child lookup.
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

public final class ItemChannelDetailsReportBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView reportText;

  private ItemChannelDetailsReportBinding(@NonNull TextView rootView,
      @NonNull TextView reportText) {
    this.rootView = rootView;
    this.reportText = reportText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChannelDetailsReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_channel_details_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChannelDetailsReportBinding bind(@NonNull View rootView) {
    // Guards against a null root despite the annotation, failing with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object as the root. A root of any other class throws ClassCastException here.
    TextView reportText = (TextView) rootView;

    return new ItemChannelDetailsReportBinding((TextView) rootView, reportText);
  }
}
