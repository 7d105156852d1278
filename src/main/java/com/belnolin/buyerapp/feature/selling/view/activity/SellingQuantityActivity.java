/*
 * Edits a listing's quantity, with an unlimited-quantity switch when the caller also passes that
 * field. The switch, or a click on its title, toggles between showing and hiding the quantity box.
 * The back key, the toolbar home button and the keyboard Done action all validate first. A valid
 * quantity closes the screen, returning RESULT_OK with values only if the quantity or the
 * unlimited state changed; an invalid one shows the error and keeps the screen open.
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
import android.widget.CompoundButton;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.activity.PMActivity;
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput;
import com.belnolin.buyerapp.feature.selling.model.SellingFormStaticFieldsEnum;

public class SellingQuantityActivity extends PMActivity {

    @BindView(R.id.edit_quantity)
    AppCompatEditText quantityView;

    @BindView(R.id.title_unlimited_quantity)
    AppCompatTextView unlimitedQuantityTitleView;

    @BindView(R.id.switch_unlimited_quantity)
    SwitchCompat unlimitedQuantitySwitch;

    @BindView(R.id.error_selling_quantity)
    AppCompatTextView errorMessageView;

    private boolean sellingTypeFlag;
    private SellingFormFieldInput formFieldInput;
    private SellingFormFieldInput unlimitedFormFieldInput;
    private boolean unlimitedQuantity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selling_quantity);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        sellingTypeFlag = extras.getBoolean("EXTRA_SELLING_TYPE_FLAG");
        formFieldInput = (SellingFormFieldInput) extras.get("EXTRA_SELLING_FORM_FIELD_INPUT");
        unlimitedFormFieldInput = (SellingFormFieldInput) extras.get("EXTRA_SELLING_FORM_UNLIMITED_QUANTITY_FIELD_INPUT");
        // A missing unlimited value is stored as "false", so isUnlimitedEdited always has a
        // non-null baseline to compare against.
        if (unlimitedFormFieldInput != null && unlimitedFormFieldInput.getValue() == null) {
            unlimitedFormFieldInput.setValue(Boolean.FALSE.toString());
        }

        // setUp Views
        setupToolbar(formFieldInput.getTitle());
        setupQuantityField();

        // Back never closes the screen while the quantity is invalid.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (hasValidQuantity()) {
                    returnQuantityResult();
                    finish();
                } else {
                    showQuantityError();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Routes the toolbar up arrow through the dispatcher so it gets the same validation as
            // the back key.
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @OnEditorAction(R.id.edit_quantity)
    boolean onQuantityEditorAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (hasValidQuantity()) {
                returnQuantityResult();
                finish();
            } else {
                showQuantityError();
            }
        }
        return true;
    }

    @OnClick(R.id.title_unlimited_quantity)
    void onUnlimitedQuantityViewClick() {
        // Flipping the switch fires its change listener, which applies the new state.
        unlimitedQuantitySwitch.setChecked(!unlimitedQuantitySwitch.isChecked());
    }

    private void setupQuantityField() {
        String title = formFieldInput.getTitle();
        // Defaults to "1" and writes the default back, so isQuantityEdited compares against the
        // same text the box starts with and never sees null.
        String initialValue = (formFieldInput.getValue() != null) ? formFieldInput.getValue() : "1";
        formFieldInput.setValue(initialValue);
        InputFilter[] inputQuantity = new InputFilter[]{new InputFilter.LengthFilter(formFieldInput.getMaxLength())};

        quantityView.setHint(title);
        quantityView.append(initialValue);
        // The length filter applies to later edits, not to the initial text already appended.
        quantityView.setFilters(inputQuantity);

        if (unlimitedFormFieldInput != null) {
            boolean unlimitedChecked = unlimitedFormFieldInput.getValue() != null && Boolean.TRUE.toString().equalsIgnoreCase(unlimitedFormFieldInput.getValue());
            unlimitedQuantityTitleView.setText(unlimitedFormFieldInput.getTitle());
            // The switch is set before its listener is attached, so applyUnlimitedState is called
            // directly once below.
            unlimitedQuantitySwitch.setChecked(unlimitedChecked);
            unlimitedQuantitySwitch.setOnCheckedChangeListener(this::onUnlimitedSwitchChanged);
            applyUnlimitedState(unlimitedChecked);
        } else {
            unlimitedQuantityTitleView.setVisibility(View.GONE);
            unlimitedQuantitySwitch.setVisibility(View.GONE);
            showQuantityInput();
        }
    }

    private void applyUnlimitedState(boolean isChecked) {
        // unlimitedQuantity mirrors the switch and drives both validation and the returned extras.
        unlimitedQuantity = isChecked;
        if (isChecked) {
            hideQuantityInput();
        } else {
            showQuantityInput();
        }
    }

    private void showQuantityInput() {
        quantityView.setVisibility(View.VISIBLE);
        quantityView.requestFocus();
        showKeyboard(quantityView);
    }

    private void hideQuantityInput() {
        hideKeyboard();
        quantityView.setVisibility(View.GONE);
        // Hiding the box also hides the error, which refers to the now hidden quantity.
        errorMessageView.setVisibility(View.GONE);
    }

    private void onUnlimitedSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        applyUnlimitedState(isChecked);
    }

    private void returnQuantityResult() {
        // When nothing changed, no result is set, so the caller gets the default RESULT_CANCELED
        // with no data.
        if (isUnlimitedEdited() || isQuantityEdited()) {

            // The raw box text is sent even when unlimited is on and the box is hidden.
            String quantity = quantityView.getText().toString();

            final Intent intent = new Intent();
            intent.putExtra(SellingFormStaticFieldsEnum.QUANTITY.getKey(), quantity);

            if (unlimitedFormFieldInput != null) {
                intent.putExtra(SellingFormStaticFieldsEnum.QUANTITY_UNLIMITED.getKey(), Boolean.valueOf(unlimitedQuantity).toString());
            }

            setResult(Activity.RESULT_OK, intent);
        }

        hideKeyboard();
    }

    private boolean isQuantityEdited() {
        // Counts as not edited while unlimited is on, or when the text equals the stored value:
        // with "1" stored, text "3" counts as edited and "1" does not.
        return !((unlimitedFormFieldInput != null && unlimitedQuantity) ||
                (formFieldInput.getValue().equals(quantityView.getText().toString())));
    }

    private boolean isUnlimitedEdited() {
        if (unlimitedFormFieldInput != null) {
            // Compares the stored "true" or "false" text with the current state, ignoring case.
            return !unlimitedFormFieldInput.getValue().equalsIgnoreCase(Boolean.toString(unlimitedQuantity));
        }
        return false;
    }

    private boolean hasValidQuantity() {
        String quantity = quantityView.getText().toString();
        // With unlimited off, the text must be non-empty and not zero, so "" and "0" fail and "2"
        // passes. With it on, the switch is checked too, since unlimitedQuantity follows it, so
        // any quantity passes.
        return (!unlimitedQuantity && (!TextUtils.isEmpty(quantity) && Integer.valueOf(quantity) != 0)) ||
                (unlimitedQuantity && (unlimitedQuantitySwitch.isChecked() || (!TextUtils.isEmpty(quantity) && Integer.valueOf(quantity) != 0)));
    }

    private void showQuantityError() {
        errorMessageView.setVisibility(View.VISIBLE);
        showKeyboard(quantityView);
    }

}
