/*
 * Lets the seller choose delivery, pickup or both for a listing, and for pickup collects a
 * five-digit zip code and a phone number. onCreate reads the form inputs and the price from the
 * intent extras, seeds the switches and fields, and dims pickup when the price is below the pickup
 * minimum. The switch listeners, attached by ButterKnife.bind, keep the shared
 * SellingFormFieldInput objects and the descriptions in step with the switches. The back callback,
 * the toolbar home button and the Done key on the phone field all lead to submitForm. submitForm
 * either validates, sets the activity result and finishes, or leaves the screen open with its
 * errors shown.
 */
package com.belnolin.buyerapp.feature.selling.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnEditorAction;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.activity.PMActivity;
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput;
import com.belnolin.buyerapp.util.RegexUtils;

public class SellingShippingActivity extends PMActivity {

	@BindView(R.id.deliverySwitch) SwitchCompat deliverySwitch;
	@BindView(R.id.pickupSwitch) SwitchCompat pickupSwitch;
	@BindView(R.id.pickupSwitchTitle) AppCompatTextView pickupSwitchTitle;
	@BindView(R.id.pickupSwitchArea) View pickupSwitchArea;
	@BindView(R.id.pickupInfoArea) View pickupInfoArea;
	@BindView(R.id.zipcode) AppCompatEditText zipcode;
	@BindView(R.id.phoneNumber) AppCompatEditText phoneNumber;
	@BindView(R.id.deliveryDescription) AppCompatTextView deliveryDescription;
	@BindView(R.id.pickupDescription) AppCompatTextView pickupDescription;
	@BindView(R.id.zipIndicator) AppCompatImageView zipIndicator;
	@BindView(R.id.phoneNumberIndicator) AppCompatImageView phoneNumberIndicator;
	@BindView(R.id.zipError) AppCompatTextView zipError;
	@BindView(R.id.phoneNumberError) AppCompatTextView phoneNumberError;
	@BindView(R.id.shippingError) AppCompatTextView shippingError;

	private boolean sellingTypeFlag;
	private SellingFormFieldInput formFieldInput;
	/**
	 * Snapshots of the incoming switch states, taken before setChecked runs the listeners, because
	 * those listeners overwrite the values in deliveryInput and pickupInput; isFormUnchanged
	 * compares against these.
	 */
	private Boolean deliveryInitiallyChecked;
	private Boolean pickupInitiallyChecked;
	private SellingFormFieldInput deliveryInput;
	private SellingFormFieldInput pickupInput;
	/**
	 * Set once in onCreate; in submitForm it decides whether pickup, zip code and phone number go
	 * into the result at all.
	 */
	private Boolean pickupAvailable;
	private double pickupMinValue;
	private double currentPrice;
	private SellingFormFieldInput zipcodeInput;
	private SellingFormFieldInput phoneNumberInput;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selling_shipping);
		// Binding has to come before the setChecked calls below because it attaches the switch
		// listeners. A switch turned on from its default off state fires its listener, which
		// writes the code value and the description. A switch left off fires nothing and keeps the
		// layout's text.
		ButterKnife.bind(this);

		final Bundle extras = getIntent().getExtras();
		sellingTypeFlag = extras.getBoolean("EXTRA_SELLING_TYPE_FLAG");
		formFieldInput = (SellingFormFieldInput) extras.get("EXTRA_SELLING_FORM_FIELD_INPUT");

		deliveryInput = extras.getParcelable("EXTRA_SELLING_FORM_SHIPPING_DELIVERY");
		pickupInput = extras.getParcelable("EXTRA_SELLING_FORM_SHIPPING_PICKUP");
		// A missing minimum becomes 0, so pickup is then offered for any price of 0 or more.
		pickupMinValue = extras.getString("EXTRA_SELLING_FORM_SHIPPING_PICKUP_MIN_VALUE") != null ? Double.parseDouble(extras.getString("EXTRA_SELLING_FORM_SHIPPING_PICKUP_MIN_VALUE")) : 0;

		final String strAmount = extras.getString("EXTRA_SELLING_FORM_SHIPPING_CURRENT_PRICE");
		// An empty or missing price counts as 0, which passes the pickup check only when the
		// minimum is 0 or below.
		currentPrice = !TextUtils.isEmpty(strAmount) ? Double.parseDouble(strAmount) : 0;

		zipcodeInput = (SellingFormFieldInput) extras.get("EXTRA_SELLING_FORM_SHIPPING_ZIPCODE");
		phoneNumberInput = (SellingFormFieldInput) extras.get("EXTRA_SELLING_FORM_SHIPPING_PHONE_NUMBER");

		// The values arrive as strings, so a switch starts on only when its value is exactly
		// "true"; any other text starts it off.
		deliveryInitiallyChecked = deliveryInput.getValue() != null && deliveryInput.getValue().equals(Boolean.TRUE + "");
		pickupInitiallyChecked = pickupInput.getValue() != null && pickupInput.getValue().equals(Boolean.TRUE + "");

		deliverySwitch.setChecked(deliveryInitiallyChecked);

		// Pickup is only offered when the price reaches the minimum value
		if((pickupAvailable = currentPrice >= pickupMinValue)){
			pickupSwitch.setEnabled(true);
			pickupSwitch.setChecked(pickupInitiallyChecked);
		} else {
			// Example: a price of 40 against a minimum of 50 fails the check, so the switch is
			// disabled and left off, and the description names the minimum.
			applyPickupState(false);
		}

		zipcode.setHint(zipcodeInput.getTitle());
		zipcode.setText(zipcodeInput.getValue());
		// The length limits come from the incoming inputs, and setFilters replaces any filters set
		// in the layout.
		zipcode.setFilters(new InputFilter[] { new InputFilter.LengthFilter(zipcodeInput.getMaxLength()) });

		phoneNumber.setHint(phoneNumberInput.getTitle());
		phoneNumber.setText(phoneNumberInput.getValue());
		phoneNumber.setFilters(new InputFilter[] { new InputFilter.LengthFilter(phoneNumberInput.getMaxLength()) });

		setupToolbar(formFieldInput.getTitle());

		// Back leaves only when trySubmit reports success; on a validation failure the screen
		// stays open with its errors visible.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				hideKeyboard();
				if (trySubmit(SellingShippingActivity.this))
					finish();
			}
		});
	}

	/**
	 * Turning delivery on stores a code value and hides the missing-method error; turning it off
	 * clears the value. These values are interim, because submitForm replaces them with the
	 * input's title or null.
	 */
	@OnCheckedChanged(R.id.deliverySwitch)
	void onDeliveryCheckedChanged(final boolean isChecked) {
		if (isChecked) {
			deliveryInput.setValue("PMK0000302");
			shippingError.setVisibility(View.GONE);
			deliveryDescription.setText(getString(R.string.sell_shipping_delivery_checked));
		} else {
			deliveryInput.setValue(null);
			deliveryDescription.setText(getString(R.string.sell_shipping_delivery_unChecked));
		}
	}

	/**
	 * Turning pickup on reveals the zip code and phone area and moves focus and the keyboard to
	 * the zip code; turning it off hides that area again. As with delivery, submitForm replaces
	 * the stored value.
	 */
	@OnCheckedChanged(R.id.pickupSwitch)
	void onPickupCheckedChanged(final boolean isChecked) {
		if (isChecked) {
			pickupInput.setValue("PMK0000303");
			shippingError.setVisibility(View.GONE);
			pickupInfoArea.setVisibility(View.VISIBLE);
			pickupDescription.setText(getString(R.string.sell_shipping_pickup_checked));
			zipcode.requestFocus();
			showKeyboard(zipcode);
		} else {
			pickupInput.setValue(null);
			hideKeyboard();
			pickupInfoArea.setVisibility(View.GONE);
			pickupDescription.setText(getString(R.string.sell_shipping_pickup_unChecked));
		}
	}
	/**
	 * submitForm's result is ignored here because on failure it has already shown the errors.
	 * Returning true for every action consumes it, so the keyboard's default handling does not
	 * run.
	 */
	@OnEditorAction(R.id.phoneNumber)
	boolean onPhoneNumberEditorAction(final int actionId) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			submitForm();
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Routing the home button through the dispatcher sends it to the same back callback, so it
		// is validated like system back.
		if (item.getItemId() == android.R.id.home) {
			getOnBackPressedDispatcher().onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns false and keeps the activity open in two cases: both switches are off, or pickup is
	 * on and the zip code or phone number fails. Every other path sets a result and finishes. An
	 * unchanged form gives RESULT_CANCELED without any validation.
	 */
	private boolean submitForm(){
		if (isFormUnchanged()) {
			setResult(Activity.RESULT_CANCELED);
		} else {
			if(!pickupSwitch.isChecked() && !deliverySwitch.isChecked()) {
				shippingError.setVisibility(View.VISIBLE);
				return false;
			} else{
				shippingError.setVisibility(View.GONE);
			}

			if(pickupSwitch.isChecked()){
				// The zip code fails when it is empty, when it still equals an incoming value that
				// arrived with an error message, or when it is not exactly five digits. For
				// example, "7500" and "750a1" fail, while "75001" passes unless it is that flagged
				// original.
				if (TextUtils.isEmpty(zipcode.getText().toString()) || (zipcodeInput.getErrorMessage() != null && TextUtils.equals(zipcodeInput.getValue(), zipcode.getText().toString())) || !RegexUtils.matches("^[0-9]{5}$", zipcode.getText().toString())) {
					zipIndicator.setImageResource(R.drawable.icon_form_invalid);
					zipIndicator.setContentDescription(getResources().getString(R.string.pm_accesibility_icon_incorrect));
					zipIndicator.setVisibility(View.VISIBLE);
					zipError.setVisibility(View.VISIBLE);

					if (TextUtils.isEmpty(zipcode.getText().toString())){
						zipError.setText(getResources().getString(R.string.sell_error_zip_code_empty));
					} else {
						zipError.setText(getResources().getString(R.string.sell_error_zip_code_invalid));
					}
				} else {
					zipIndicator.setImageResource(R.drawable.icon_form_valid);
					zipIndicator.setContentDescription(getResources().getString(R.string.pm_accesibility_icon_correct));
					zipError.setVisibility(View.GONE);
				}

				// The phone number may hold digits, spaces, dots, dashes, parentheses and plus
				// signs; "+33 (0)1 23" passes and "12a" fails.
				if (TextUtils.isEmpty(phoneNumber.getText().toString()) || !RegexUtils.matches("^[-0-9\\.()+ ]+$", phoneNumber.getText().toString())) {
					phoneNumberIndicator.setImageResource(R.drawable.icon_form_invalid);
					phoneNumberIndicator.setContentDescription(getResources().getString(R.string.pm_accesibility_icon_incorrect));
					phoneNumberIndicator.setVisibility(View.VISIBLE);
					phoneNumberError.setVisibility(View.VISIBLE);

					if(TextUtils.isEmpty(phoneNumber.getText().toString())) {
						phoneNumberError.setText(getResources().getString(R.string.sell_error_phone_number_empty));
					} else {
						phoneNumberError.setText(getResources().getString(R.string.sell_error_phone_number_invalid));
					}
				} else {
					phoneNumberIndicator.setImageResource(R.drawable.icon_form_valid);
					phoneNumberIndicator.setContentDescription(getResources().getString(R.string.pm_accesibility_icon_correct));
					phoneNumberError.setVisibility(View.GONE);
				}

				// Both fields are checked before this test so that both errors show at once; the
				// error views' visibility then serves as the outcome.
				if(zipError.getVisibility() == View.VISIBLE || phoneNumberError.getVisibility() == View.VISIBLE) {
					return false;
				}
			}

			final Intent intent = new Intent();
			// The returned value is the input's title when the switch is on and null when it is
			// off, replacing the code value set by the listener.
			deliveryInput.setValue(deliverySwitch.isChecked() ? deliveryInput.getTitle() : null);
			intent.putExtra("EXTRA_SELLING_FORM_SHIPPING_DELIVERY", deliveryInput);
			// When pickup was unavailable, no pickup, zip code or phone extras are sent. Zip code
			// and phone go back as plain strings rather than as form inputs.
			if(pickupAvailable) {
				pickupInput.setValue(pickupSwitch.isChecked() ? pickupInput.getTitle() : null);
				intent.putExtra("EXTRA_SELLING_FORM_SHIPPING_PICKUP", pickupInput);

				if(pickupSwitch.isEnabled()){
					intent.putExtra("EXTRA_SELLING_FORM_SHIPPING_ZIPCODE", zipcode.getText().toString());
					intent.putExtra("EXTRA_SELLING_FORM_SHIPPING_PHONE_NUMBER", phoneNumber.getText().toString());
				}
			}
			setResult(Activity.RESULT_OK, intent);
		}
		hideKeyboard();
		finish();
		return true;
	}

	/**
	 * True only when delivery is on now and was on at the start, pickup matches its starting
	 * state, and the zip code and phone texts equal the incoming values. The zip code input must
	 * also carry no error message, so a flagged zip code always counts as changed and goes through
	 * validation.
	 */
	private boolean isFormUnchanged(){
		return  deliverySwitch.isChecked() && deliveryInitiallyChecked &&
				pickupSwitch.isChecked() == pickupInitiallyChecked &&
				TextUtils.equals(zipcodeInput.getValue(), zipcode.getText().toString()) &&
				zipcodeInput.getErrorMessage() == null &&
				TextUtils.equals(phoneNumberInput.getValue(), phoneNumber.getText().toString());
	}

	private void applyPickupState(boolean enabled) {
		if (!enabled) {
			// Dim the pickup area to show it is unavailable
			Animation disabledAnimation = new AlphaAnimation(0.5F, 0.5F);
			// A zero-length animation from 0.5 to 0.5 alpha, kept by setFillAfter, holds the
			// pickup area at half opacity.
			disabledAnimation.setDuration(00);
			disabledAnimation.setFillAfter(true);
			pickupSwitchArea.startAnimation(disabledAnimation);

			// The minimum is shown through Double.toString, so 50 appears as "50.0".
			pickupDescription.setText(getString(R.string.sell_shipping_pickup_disabled, Double.valueOf(pickupMinValue).toString()));
			pickupDescription.setTextColor(getResources().getColor(R.color.pm_grey_20));
			pickupSwitchTitle.setTextColor(getResources().getColor(R.color.pm_grey_20));
			pickupDescription.setBackgroundColor(getResources().getColor(R.color.pm_grey_3));
		}
		pickupSwitch.setEnabled(enabled);
	}

	/**
	 * Static entry point for the back callback; it returns whether the form was submitted and the
	 * activity finished.
	 */
	static boolean trySubmit(final SellingShippingActivity shippingActivity) {
		return shippingActivity.submitForm();
	}
}
