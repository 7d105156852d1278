/*
 * Connects SellingDateActivity's help text and date picker fields to views found by id in a source
 * hierarchy, and nulls them again on unbind. The constructor fails when a required view is missing
 * or has the wrong type.
 */
package com.belnolin.buyerapp.feature.selling.view.activity;

import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnolin.buyerapp.R;

public class SellingDateActivity_ViewBinding implements Unbinder {
  private SellingDateActivity target;

  @UiThread
  public SellingDateActivity_ViewBinding(SellingDateActivity target, View source) {
    this.target = target;

    target.helpTextView = Utils.findRequiredViewAsType(source, R.id.help_textview, "field 'helpTextView'", TextView.class);
    target.datePickerView = Utils.findRequiredViewAsType(source, R.id.date_picker, "field 'datePickerView'", DatePicker.class);
  }

  @Override
  public void unbind() {
    SellingDateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a second unbind call reaches the already-cleared check and
    // throws.
    this.target = null;

    target.helpTextView = null;
    target.datePickerView = null;
  }
}
