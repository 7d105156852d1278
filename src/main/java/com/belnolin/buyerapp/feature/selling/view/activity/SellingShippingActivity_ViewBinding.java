/*
 * Connects the shipping screen's layout to the activity. The constructor looks up each view by id
 * in source and stores it in the matching activity field. For the two switches and the phone field
 * it also attaches listeners that forward to the activity's handler methods, and it keeps those
 * views so unbind can detach the listeners. unbind clears the activity's fields and those
 * listeners and may be called only once; a second call throws IllegalStateException. The
 * activity's bound fields stay null until this constructor has run.
 */
package com.belnolin.buyerapp.feature.selling.view.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnolin.buyerapp.R;

public class SellingShippingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SellingShippingActivity target;

  private View deliverySwitchView;

  private View pickupSwitchView;

  private View phoneNumberView;

  @UiThread
  public SellingShippingActivity_ViewBinding(final SellingShippingActivity target,
      View source) {
    this.target = target;

    View view;
    // The description text is used in the exception thrown when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.deliverySwitch, "field 'deliverySwitch' and method 'onDeliveryCheckedChanged'");
    target.deliverySwitch = Utils.castView(view, R.id.deliverySwitch, "field 'deliverySwitch'", SwitchCompat.class);
    deliverySwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onDeliveryCheckedChanged(isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pickupSwitch, "field 'pickupSwitch' and method 'onPickupCheckedChanged'");
    target.pickupSwitch = Utils.castView(view, R.id.pickupSwitch, "field 'pickupSwitch'", SwitchCompat.class);
    pickupSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onPickupCheckedChanged(isChecked);
      }
    });
    target.pickupSwitchTitle = Utils.findRequiredViewAsType(source, R.id.pickupSwitchTitle, "field 'pickupSwitchTitle'", AppCompatTextView.class);
    target.pickupSwitchArea = Utils.findRequiredView(source, R.id.pickupSwitchArea, "field 'pickupSwitchArea'");
    target.pickupInfoArea = Utils.findRequiredView(source, R.id.pickupInfoArea, "field 'pickupInfoArea'");
    target.zipcode = Utils.findRequiredViewAsType(source, R.id.zipcode, "field 'zipcode'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber' and method 'onPhoneNumberEditorAction'");
    target.phoneNumber = Utils.castView(view, R.id.phoneNumber, "field 'phoneNumber'", AppCompatEditText.class);
    phoneNumberView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        return target.onPhoneNumberEditorAction(actionId);
      }
    });
    target.deliveryDescription = Utils.findRequiredViewAsType(source, R.id.deliveryDescription, "field 'deliveryDescription'", AppCompatTextView.class);
    target.pickupDescription = Utils.findRequiredViewAsType(source, R.id.pickupDescription, "field 'pickupDescription'", AppCompatTextView.class);
    target.zipIndicator = Utils.findRequiredViewAsType(source, R.id.zipIndicator, "field 'zipIndicator'", AppCompatImageView.class);
    target.phoneNumberIndicator = Utils.findRequiredViewAsType(source, R.id.phoneNumberIndicator, "field 'phoneNumberIndicator'", AppCompatImageView.class);
    target.zipError = Utils.findRequiredViewAsType(source, R.id.zipError, "field 'zipError'", AppCompatTextView.class);
    target.phoneNumberError = Utils.findRequiredViewAsType(source, R.id.phoneNumberError, "field 'phoneNumberError'", AppCompatTextView.class);
    target.shippingError = Utils.findRequiredViewAsType(source, R.id.shippingError, "field 'shippingError'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    SellingShippingActivity target = this.target;
    // Reading and clearing the target first makes a second unbind fail instead of touching fields
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deliverySwitch = null;
    target.pickupSwitch = null;
    target.pickupSwitchTitle = null;
    target.pickupSwitchArea = null;
    target.pickupInfoArea = null;
    target.zipcode = null;
    target.phoneNumber = null;
    target.deliveryDescription = null;
    target.pickupDescription = null;
    target.zipIndicator = null;
    target.phoneNumberIndicator = null;
    target.zipError = null;
    target.phoneNumberError = null;
    target.shippingError = null;

    ((CompoundButton) deliverySwitchView).setOnCheckedChangeListener(null);
    deliverySwitchView = null;
    ((CompoundButton) pickupSwitchView).setOnCheckedChangeListener(null);
    pickupSwitchView = null;
    ((TextView) phoneNumberView).setOnEditorActionListener(null);
    phoneNumberView = null;
  }
}
