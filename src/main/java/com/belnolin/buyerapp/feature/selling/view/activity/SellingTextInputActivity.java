/*
 * Edits one form field as free text, with an optional unit chosen from a spinner, and returns the
 * new value to the caller. onCreate reads the field input from the extras and takes the first of
 * its values as the starting text. populateForm then sets the input type, length limit, units and
 * help text. Back, the toolbar home button and the Done key all call submitResult and then finish.
 * submitResult sets RESULT_OK with the key, a display label, the value and the unit only when the
 * text or the unit changed; otherwise it leaves the result unset.
 */
package com.belnolin.buyerapp.feature.selling.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.activity.PMActivity;
import com.belnolin.buyerapp.common.listener.PMDigitsKeyListener;
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput;
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldTypeEnum;
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldUnit;
import com.belnolin.buyerapp.util.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SellingTextInputActivity extends PMActivity {

	@BindView(R.id.inputText) EditText inputText;
	@BindView(R.id.helpText) TextView helpText;
	@BindView(R.id.unitSpinner) Spinner unitSpinner;

	private boolean sellingTypeFlag;
	private SellingFormFieldInput formFieldInput;
	/**
	 * Starting text, kept so submitResult can tell whether the user changed it; a null or empty
	 * value list gives "".
	 */
	private String initialValue;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selling_text_input);
		ButterKnife.bind(this);

		final Bundle extras = getIntent().getExtras();
		sellingTypeFlag = extras.getBoolean("EXTRA_SELLING_TYPE_FLAG");
		formFieldInput = extras.getParcelable("EXTRA_SELLING_FORM_FIELD_INPUT");

		final List<String> values = formFieldInput.getValues();
		initialValue = (values != null && !values.isEmpty() ? values.get(0) : "");

		setupToolbar(formFieldInput.getTitle());

		populateForm();

		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				// The activity finishes whether or not a result was set, so leaving without
				// changes returns the platform's default cancelled result.
				trySubmit(SellingTextInputActivity.this);
				finish();
			}
		});
	}

	@OnEditorAction(R.id.inputText)
	boolean onInputTextEditorAction(final int actionId) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			submitResult();
			finish();
		}
		// Every action is consumed, not only Done.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			getOnBackPressedDispatcher().onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	private void submitResult(){
		// selectedUnit stays null when the field has no units, because the spinner then has no
		// adapter and its position is INVALID_POSITION.
		SellingFormFieldUnit selectedUnit = null;

		if(unitSpinner.getSelectedItemPosition() != Spinner.INVALID_POSITION) {
			// The spinner's items were built from getUnits in the same order, so the position
			// indexes the same unit.
			selectedUnit = formFieldInput.getUnits().get(unitSpinner.getSelectedItemPosition());
		}

		// Only return a result when the value or the unit changed
		if (!TextUtils.equals(initialValue, inputText.getText().toString()) || (selectedUnit != null && !selectedUnit.equals(formFieldInput.getSelectedUnit()))) {
			// Example: starting text "12" kept as "12" but with the unit switched to another entry
			// still produces a result.
			final Intent intent = new Intent();
			intent.putExtra("EXTRA_SELLING_FORM_FIELD_KEY", formFieldInput.getKey());
			intent.putExtra("EXTRA_SELLING_FORM_FIELD_LABEL", buildLabel(selectedUnit));
			// The value is returned as a one-element ArrayList, which the form reads back as a string list.
			intent.putExtra("EXTRA_SELLING_FORM_FIELD_VALUE", new ArrayList<>(Collections.singletonList(inputText.getText().toString())));
			intent.putExtra("EXTRA_SELLING_FORM_FIELD_UNIT", selectedUnit);

			setResult(Activity.RESULT_OK, intent);
		}
	}

	/**
	 * Builds the text shown for the field: the number in locale format or the raw text, followed
	 * by a space and the unit's value, or "" when the input is empty. For example, "3,5" with unit
	 * "kg" under a French default locale gives "3,5 kg".
	 */
	private String buildLabel(SellingFormFieldUnit selectedUnit){
		if (!TextUtils.isEmpty(inputText.getText().toString())) {
			String value;
			if(SellingFormFieldTypeEnum.DECIMAL.equals(formFieldInput.getType()) || SellingFormFieldTypeEnum.INTEGER.equals(formFieldInput.getType())) {
				// Commas become dots so that input like "3,5" parses. It is then formatted for the
				// default locale, e.g. 3.5 gives "3,5" in French. Text that is not a number is kept
				// as typed.
				try {
					value = NumberFormat.getInstance(Locale.getDefault()).format(Float.parseFloat(inputText.getText().toString().replace(",", ".")));
				} catch (NumberFormatException e) {
					value = inputText.getText().toString();
				}
			} else {
				value = inputText.getText().toString();
			}
			// ' ' + getValue() is a char plus a String, so it concatenates to " kg" rather than
			// adding numerically.
			return value + (selectedUnit != null ? ' ' + selectedUnit.getValue() : "");
		}
		return "";
	}

	/**
	 * Runs after formFieldInput and initialValue are set in onCreate, since it reads both.
	 */
	private void populateForm(){
		final String help = getIntent().getExtras().getString("EXTRA_SELLING_FORM_FIELD_HELP");
		List<SellingFormFieldUnit> units = formFieldInput.getUnits();

		inputText.setHint(formFieldInput.getHintValue());
		inputText.setText(initialValue);

		if(SellingFormFieldTypeEnum.DECIMAL.equals(formFieldInput.getType())) {
			inputText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			// The France-only key listener is set after setInputType, which installs its own key
			// listener and would otherwise replace it.
			if((Locale.FRANCE.equals(Locale.getDefault()))){
				inputText.setKeyListener(PMDigitsKeyListener.getInstance(false, true));
			}
		} else if(SellingFormFieldTypeEnum.INTEGER.equals(formFieldInput.getType())) {
			inputText.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		// Without a max length, the layout's filters stay as they are.
		if (formFieldInput.getMaxLength() != null) {
			InputFilter[] fArray = {new InputFilter.LengthFilter(formFieldInput.getMaxLength())};
			inputText.setFilters(fArray);
		}

		// With no units, the spinner keeps its layout visibility and gets no adapter, so
		// submitResult sees no selection.
		if(units != null && !units.isEmpty()){
			final List<String> dataAdapter = new ArrayList<>();
			for (final SellingFormFieldUnit unit : units) {
				dataAdapter.add(unit.getValue());
			}

			final ArrayAdapter<String> selectAdapter = new ArrayAdapter<>(this, R.layout.item_selling_spinner_selected_text, dataAdapter);
			selectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			unitSpinner.setAdapter(selectAdapter);
			unitSpinner.setVisibility(View.VISIBLE);

			if (formFieldInput.getSelectedUnit() != null) {
				// indexOf relies on SellingFormFieldUnit.equals to find the incoming unit in the
				// list.
				unitSpinner.setSelection(units.indexOf(formFieldInput.getSelectedUnit()));
			}
		}

		if (help != null) {
			helpText.setText(StringUtils.fromHtml(help));
		}
	}

	/**
	 * Static entry point used by the back callback.
	 */
	static void trySubmit(final SellingTextInputActivity activity) {
		activity.submitResult();
	}
}
