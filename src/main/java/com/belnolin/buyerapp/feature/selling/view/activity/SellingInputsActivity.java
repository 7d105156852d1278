/*
 * Edits a text field's values as a column of EditTexts built at runtime. onCreate reads the field
 * description from the intent, caps the inputs at maxValues and creates one input per saved
 * non-blank value; the add button adds more until the cap is reached. submitResult is reached from
 * back, from the toolbar's home button or from the keyboard's done action. It compares the trimmed
 * non-blank texts with the initial ones and sets RESULT_OK only when they differ.
 */
package com.belnolin.buyerapp.feature.selling.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.activity.PMActivity;
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput;
import com.belnolin.buyerapp.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits the text values of a form field (type STRING): one input per value, up to the field's
 * maximum number of values (one when it gives none). It returns the key, the values joined as the
 * label and the values only when they changed; blank inputs are left out.
 */
public class SellingInputsActivity extends PMActivity {

	@BindView(R.id.inputs_container) LinearLayout inputsContainer;
	@BindView(R.id.inputs_add_button) Button addButton;
	@BindView(R.id.inputs_help_text) TextView helpText;

	private final List<EditText> inputs = new ArrayList<>();
	private SellingFormFieldInput formFieldInput;
	private List<String> initialValues;
	private int maxValues;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selling_inputs);
		ButterKnife.bind(this);

		final Bundle extras = getIntent().getExtras();
		formFieldInput = extras.getParcelable("EXTRA_SELLING_FORM_FIELD_INPUT");
		final Integer maxNumOfValue = formFieldInput.getMaxNumOfValue();
		// A missing, zero or negative maximum means one value; for example, 3 allows three inputs
		// and null allows one.
		maxValues = (maxNumOfValue != null && maxNumOfValue > 0) ? maxNumOfValue : 1;
		// Trimmed the same way as the submitted values, so opening the screen and leaving without
		// edits compares equal and returns nothing.
		initialValues = nonBlank(formFieldInput.getValues());

		setupToolbar(formFieldInput.getTitle());

		// One input per value, and one empty input when there is none.
		for (final String value : initialValues) {
			addInput(value);
		}
		if (inputs.isEmpty()) {
			addInput("");
		}

		final String help = extras.getString("EXTRA_SELLING_FORM_FIELD_HELP");
		if (help != null) {
			helpText.setText(StringUtils.fromHtml(help));
		}

		// Back submits the values when they changed; otherwise the caller gets RESULT_CANCELED.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				submitResult();
				finish();
			}
		});
	}

	@OnClick(R.id.inputs_add_button)
	void onAddButtonClick() {
		if (inputs.size() < maxValues) {
			addInput("").requestFocus();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Home goes through the dispatcher so that it submits exactly as back does.
			getOnBackPressedDispatcher().onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private EditText addInput(final String value) {
		final EditText input = new EditText(this);
		input.setSingleLine(true);
		input.setHint(formFieldInput.getHintValue());
		input.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// The length limit applies to each input on its own, not to the joined label.
		if (formFieldInput.getMaxLength() != null) {
			input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(formFieldInput.getMaxLength())});
		}
		input.setText(value);
		// Done on any input submits all the inputs and closes. Returning true consumes every
		// editor action, including actions other than done.
		input.setOnEditorActionListener((view, actionId, event) -> {
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				submitResult();
				finish();
			}
			return true;
		});
		inputsContainer.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		inputs.add(input);
		// The add button is hidden as soon as the count reaches maxValues; with a maximum of one
		// it is hidden from the start.
		addButton.setVisibility(inputs.size() < maxValues ? View.VISIBLE : View.GONE);
		return input;
	}

	private void submitResult() {
		final List<String> texts = new ArrayList<>();
		for (final EditText input : inputs) {
			texts.add(input.getText().toString());
		}
		final ArrayList<String> values = nonBlank(texts);
		// List equality depends on order, so reordered values count as a change; clearing every
		// input gives an empty list, which is returned when there were values before.
		if (!values.equals(initialValues)) {
			final Intent intent = new Intent();
			intent.putExtra("EXTRA_SELLING_FORM_FIELD_KEY", formFieldInput.getKey());
			// For example, the inputs " red", "" and "blue " give the values [red, blue] and the
			// label "red, blue".
			intent.putExtra("EXTRA_SELLING_FORM_FIELD_LABEL", TextUtils.join(", ", values));
			intent.putStringArrayListExtra("EXTRA_SELLING_FORM_FIELD_VALUE", values);
			setResult(Activity.RESULT_OK, intent);
		}
	}

	/** The values trimmed, without the blank ones. */
	private static ArrayList<String> nonBlank(final List<String> values) {
		// A null list gives an empty one, which onCreate relies on when the field has no values.
		final ArrayList<String> result = new ArrayList<>();
		if (values != null) {
			for (final String value : values) {
				if (value != null && !value.trim().isEmpty()) {
					result.add(value.trim());
				}
			}
		}
		return result;
	}
}
