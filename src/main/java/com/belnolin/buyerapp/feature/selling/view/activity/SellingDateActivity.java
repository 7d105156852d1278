/*
 * Lets the user pick a date for one selling form field and returns it as dd/MM/yyyy text. onCreate
 * reads the field input from the Intent extras and keeps its first value as the initial date. It
 * then seeds the picker from that date and shows optional HTML help text. Back presses and the
 * toolbar home button both reach submitDate, which sets a result only when the picked date differs
 * from the initial value; then the screen finishes.
 */
package com.belnolin.buyerapp.feature.selling.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.activity.PMActivity;
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput;
import com.belnolin.buyerapp.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SellingDateActivity extends PMActivity {


    @BindView(R.id.help_textview)
    TextView helpTextView;
    @BindView(R.id.date_picker)
    DatePicker datePickerView;
    /**
     * The same pattern both parses the initial value and formats the result, so the two strings
     * can be compared directly.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
    private boolean typeFlag;
    private SellingFormFieldInput formFieldInput;
    private String initialValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field_date);

        ButterKnife.bind(this);

        final Bundle bundle = getIntent().getExtras();
        typeFlag = bundle.getBoolean("EXTRA_SELLING_TYPE_FLAG");
        formFieldInput = bundle.getParcelable("EXTRA_SELLING_FORM_FIELD_INPUT");

        List<String> values = formFieldInput.getValues();
        // Falls back to an empty string when the field has no value; an empty string never matches
        // a formatted date.
        this.initialValue = values != null && !values.isEmpty() ? values.get(0) : "";

        setupToolbar(formFieldInput.getTitle());
        setupDatePicker();

        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                submitDate();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routes the home button through the back dispatcher, so it runs the same
            // submit-and-finish callback.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitDate() {
        Calendar calendar = Calendar.getInstance();
        // Only the date part matters: the time of day left on the calendar is dropped by the
        // format.
        calendar.set(datePickerView.getYear(), datePickerView.getMonth(), datePickerView.getDayOfMonth());
        final String dateResult = dateFormat.format(calendar.getTime());

        // An unchanged date sets no result, so the caller gets the default cancelled result. With
        // an empty initial value, the picker's default date differs and is always returned.
        if (!TextUtils.equals(initialValue, dateResult)) {
            final Intent intent = new Intent();
            intent.putExtra("EXTRA_SELLING_FORM_FIELD_KEY", formFieldInput.getKey());
            // A one-element ArrayList, which the form reads back as a string list.
            intent.putExtra("EXTRA_SELLING_FORM_FIELD_VALUE", new ArrayList<>(Collections.singletonList(dateResult)));
            // The label is the same formatted text as the value.
            intent.putExtra("EXTRA_SELLING_FORM_FIELD_LABEL", dateResult);
            setResult(RESULT_OK, intent);
        }
    }

    private void setupDatePicker() {
        // Optional help text; when present it is rendered as HTML below.
        String help = getIntent().getExtras().getString("EXTRA_SELLING_FORM_FIELD_HELP");
        try {
            Calendar calendar = Calendar.getInstance();
            // An empty or unparseable initial value throws ParseException, which is ignored,
            // leaving the picker at its default date.
            calendar.setTime(dateFormat.parse(this.initialValue));
            datePickerView.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        } catch (ParseException e) {
        }
        if (help != null) {
            helpTextView.setText(StringUtils.fromHtml(help));
        }
    }
}
