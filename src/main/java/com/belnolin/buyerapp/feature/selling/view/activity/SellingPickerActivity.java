package com.belnolin.buyerapp.feature.selling.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.activity.PMActivity;
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput;
import com.belnolin.buyerapp.repository.model.SellingRepository;
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldValue;
import com.belnolin.buyerapp.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Picks the value(s) of a form field among the values it offers (types SHARED and SHARED_OTHER):
 * one value, or up to the field's maximum number of values. The values come with the field, or
 * are loaded for its name key, the form's alias and the values of its master fields. The list can
 * be filtered (filter feature), and a value of one's own can be added (custom value feature). It
 * returns the chosen keys, their labels, the values offered and the values added, only when the
 * choice changed.
 */
public class SellingPickerActivity extends PMActivity {

	@BindView(R.id.picker_filter_input) EditText filterInput;
	@BindView(R.id.picker_custom_value_layout) View customValueLayout;
	@BindView(R.id.picker_custom_value_input) EditText customValueInput;
	@BindView(R.id.picker_help_text) TextView helpText;
	@BindView(R.id.picker_loader) ProgressBar loader;
	@BindView(R.id.picker_empty_text) TextView emptyText;
	@BindView(R.id.picker_values_list) ListView valuesList;

	private SellingFormFieldInput formFieldInput;
	private boolean multiple;
	private int maxValues;
	private boolean hasCustomValueFeature;
	private List<SellingFormFieldValue> values = new ArrayList<>();
	private final ArrayList<String> customValues = new ArrayList<>();
	/** The chosen values: keys, or labels as the form may hold them. */
	private final List<String> selected = new ArrayList<>();
	private List<String> initialKeys;
	/** The keys and labels of the rows shown, in the same order. */
	private final List<String> shownKeys = new ArrayList<>();
	private final List<String> shownLabels = new ArrayList<>();
	private Disposable loading;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selling_picker);
		ButterKnife.bind(this);

		final Bundle extras = getIntent().getExtras();
		formFieldInput = extras.getParcelable("EXTRA_SELLING_FORM_FIELD_INPUT");
		final Integer maxNumOfValue = formFieldInput.getMaxNumOfValue();
		maxValues = (maxNumOfValue != null && maxNumOfValue > 0) ? maxNumOfValue : 1;
		multiple = maxValues > 1;
		hasCustomValueFeature = extras.getBoolean("EXTRA_SELLING_FORM_HAS_CUSTOM_VALUE_FEATURE");
		final ArrayList<String> simpleValues = extras.getStringArrayList("EXTRA_SELLING_FORM_SIMPLE_VALUES_LIST");
		if (simpleValues != null) {
			customValues.addAll(simpleValues);
		}
		if (formFieldInput.getValues() != null) {
			selected.addAll(formFieldInput.getValues());
		}

		setupToolbar(formFieldInput.getTitle());

		filterInput.setVisibility(extras.getBoolean("EXTRA_SELLING_FORM_HAS_FILTER_FEATURE") ? View.VISIBLE : View.GONE);
		filterInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				refreshList();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		customValueLayout.setVisibility(hasCustomValueFeature ? View.VISIBLE : View.GONE);
		valuesList.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);

		final String help = extras.getString("EXTRA_SELLING_FORM_FIELD_HELP");
		if (help != null) {
			helpText.setText(StringUtils.fromHtml(help));
		}

		// The values that come with the field are used as they are; otherwise they are loaded.
		final List<SellingFormFieldValue> valueList = formFieldInput.getValueList();
		if (valueList != null && !valueList.isEmpty()) {
			onValuesLoaded(valueList);
		} else {
			@SuppressWarnings("unchecked")
			final Map<String, String> masterValues = (Map<String, String>) extras.getSerializable("EXTRA_SELLING_MASTER_VALUE_KEY_BY_NAME_KEYS");
			loadValues(extras.getString("EXTRA_SELLING_FORM_NAME_KEY"), extras.getString("EXTRA_SELLING_FORM_ALIAS"), masterValues);
		}

		// Back returns the choice when it changed; otherwise the caller gets RESULT_CANCELED.
		getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
			@Override
			public void handleOnBackPressed() {
				submitResult();
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (loading != null) {
			loading.dispose();
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			getOnBackPressedDispatcher().onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void loadValues(final String nameKey, final String formAlias, final Map<String, String> masterValues) {
		final Map<String, String> params = new HashMap<>();
		if (nameKey != null) {
			params.put("attributeNameKey", nameKey);
		}
		if (formAlias != null) {
			params.put("formAlias", formAlias);
		}
		final SellingRepository repository = new SellingRepository();
		loader.setVisibility(View.VISIBLE);
		// A field with master values gets the values that depend on them.
		loading = (masterValues != null && !masterValues.isEmpty()
				? repository.getDependencyValuesForField(params, new HashMap<>(masterValues))
				: repository.getValuesForField(params))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::onValuesLoaded, error -> {
					loader.setVisibility(View.GONE);
					emptyText.setText(R.string.generic_technical_error);
					emptyText.setVisibility(View.VISIBLE);
				});
	}

	private void onValuesLoaded(final List<SellingFormFieldValue> loadedValues) {
		loader.setVisibility(View.GONE);
		values = new ArrayList<>(loadedValues);
		initialKeys = toKeys(selected);
		refreshList();
	}

	/** Shows the values, then the values added, whose label contains the filter's text. */
	private void refreshList() {
		final String query = filterInput.getText().toString().trim().toLowerCase(Locale.getDefault());
		shownKeys.clear();
		shownLabels.clear();
		for (final SellingFormFieldValue value : values) {
			addRow(value.getKey(), value.getValue(), query);
		}
		for (final String customValue : customValues) {
			if (findByLabel(customValue) == null) {
				addRow(customValue, customValue, query);
			}
		}
		valuesList.setAdapter(new ArrayAdapter<>(this, multiple ? android.R.layout.simple_list_item_multiple_choice
				: android.R.layout.simple_list_item_single_choice, new ArrayList<>(shownLabels)));
		for (int i = 0; i < shownKeys.size(); i++) {
			valuesList.setItemChecked(i, isSelected(shownKeys.get(i), shownLabels.get(i)));
		}
		if (loader.getVisibility() != View.VISIBLE) {
			emptyText.setText(R.string.selling_picker_empty);
			emptyText.setVisibility(shownKeys.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	private void addRow(final String key, final String label, final String query) {
		if (label != null && (query.isEmpty() || label.toLowerCase(Locale.getDefault()).contains(query))) {
			shownKeys.add(key != null ? key : label);
			shownLabels.add(label);
		}
	}

	@OnItemClick(R.id.picker_values_list)
	void onValueClick(final int position) {
		choose(shownKeys.get(position), shownLabels.get(position));
	}

	@OnClick(R.id.picker_custom_value_add)
	void onAddCustomValueClick() {
		final String text = customValueInput.getText().toString().trim();
		if (text.isEmpty()) {
			return;
		}
		customValueInput.setText("");
		// A value that is offered already is chosen rather than added.
		final SellingFormFieldValue offered = findByLabel(text);
		if (offered != null) {
			choose(offered.getKey() != null ? offered.getKey() : text, text);
			return;
		}
		if (!customValues.contains(text)) {
			customValues.add(text);
		}
		choose(text, text);
	}

	/** One value is chosen and returned at once; several are ticked and unticked up to the maximum. */
	private void choose(final String key, final String label) {
		if (!multiple) {
			selected.clear();
			selected.add(key);
			submitResult();
			finish();
			return;
		}
		if (isSelected(key, label)) {
			selected.remove(key);
			selected.remove(label);
		} else if (toKeys(selected).size() < maxValues) {
			selected.add(key);
		} else {
			Toast.makeText(this, getString(R.string.selling_picker_max_values, maxValues), Toast.LENGTH_SHORT).show();
		}
		refreshList();
	}

	private boolean isSelected(final String key, final String label) {
		return selected.contains(key) || selected.contains(label);
	}

	private SellingFormFieldValue findByLabel(final String label) {
		for (final SellingFormFieldValue value : values) {
			if (label.equalsIgnoreCase(value.getValue())) {
				return value;
			}
		}
		return null;
	}

	/** The chosen values as keys: a label of a value offered becomes its key. */
	private List<String> toKeys(final List<String> chosen) {
		final List<String> keys = new ArrayList<>();
		for (final String item : chosen) {
			final SellingFormFieldValue value = item != null ? findByLabel(item) : null;
			final String key = value != null && value.getKey() != null ? value.getKey() : item;
			if (key != null && !keys.contains(key)) {
				keys.add(key);
			}
		}
		return keys;
	}

	private void submitResult() {
		// Nothing is returned before the values are known.
		if (initialKeys == null) {
			return;
		}
		final ArrayList<String> keys = new ArrayList<>(toKeys(selected));
		if (keys.equals(initialKeys)) {
			return;
		}
		final List<String> labels = new ArrayList<>();
		for (final String key : keys) {
			String label = key;
			for (final SellingFormFieldValue value : values) {
				if (key.equals(value.getKey())) {
					label = value.getValue();
				}
			}
			labels.add(label);
		}
		final Intent intent = new Intent();
		intent.putExtra("EXTRA_SELLING_FORM_FIELD_KEY", formFieldInput.getKey());
		intent.putExtra("EXTRA_SELLING_FORM_FIELD_LABEL", TextUtils.join(", ", labels));
		intent.putStringArrayListExtra("EXTRA_SELLING_FORM_FIELD_VALUE", keys);
		intent.putParcelableArrayListExtra("EXTRA_SELLING_FORM_VALUES_LIST", new ArrayList<>(values));
		if (hasCustomValueFeature) {
			intent.putStringArrayListExtra("EXTRA_SELLING_FORM_SIMPLE_VALUES_LIST", customValues);
		}
		setResult(Activity.RESULT_OK, intent);
	}
}
