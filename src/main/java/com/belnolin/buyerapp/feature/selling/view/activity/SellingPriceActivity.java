/*
 * Edits one selling price field. onCreate reads the form field, an optional product and the
 * shipping-pickup settings from the launching intent, fills the price box, and shows best-price
 * hints and a commission link. A text watcher keeps currentValue in step with the box. The back
 * key, the toolbar home button and the keyboard Done action all run the same check: an invalid
 * price shows the error, a price under the pickup minimum asks for confirmation in a dialog, and
 * any other price goes back to the caller with RESULT_OK before the screen closes.
 */
package com.belnolin.buyerapp.feature.selling.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnEditorAction;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.activity.PMActivity;
import com.belnolin.buyerapp.common.listener.PMDigitsKeyListener;
import com.belnolin.buyerapp.common.view.text.DecimalDigitsInputFilter;
import com.belnolin.buyerapp.common.view.text.FormLinkMovementMethod;
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput;
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct;
import com.belnolin.buyerapp.util.EditTextUtils;
import com.belnolin.buyerapp.util.NumberUtils;
import com.belnolin.buyerapp.util.StringUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class SellingPriceActivity extends PMActivity {

    @BindView(R.id.edit_price)
    EditText priceView;

    @BindView(R.id.error_selling_price)
    TextView errorMessageView;

    @BindView(R.id.textView_selling_price_description)
    TextView descriptionView;

    @BindView(R.id.new_best_price)
    TextView newBestPriceView;

    @BindView(R.id.used_best_price)
    TextView usedBestPriceView;

    @BindView(R.id.commission_view)
    TextView commissionView;

    private boolean sellingTypeFlag;
    private SellingFormFieldInput formFieldInput;
    /**
     * Latest text of the price box, which may use a comma as decimal separator; every check and
     * the result replace the comma with a dot before parsing.
     */
    private String currentValue;
    /**
     * Value the screen opened with; isValidPrice lets the field end up empty only when this was
     * empty too.
     */
    private String initialValue;
    private boolean shippingPickup;
    /**
     * Stays 0.0 when the min-value extra is absent, so then no price of zero or more counts as
     * below the minimum.
     */
    private double shippingPickupMinValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selling_price);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        sellingTypeFlag = extras.getBoolean("EXTRA_SELLING_TYPE_FLAG");
        formFieldInput = (SellingFormFieldInput) extras.get("EXTRA_SELLING_FORM_FIELD_INPUT");
        PMProduct product = getIntent().getParcelableExtra("EXTRA_SELLING_FORM_PRODUCT_INFO");
        // The pickup flag arrives as a string; Boolean.parseBoolean gives false for null or for
        // any text other than "true" in any case.
        shippingPickup = Boolean.parseBoolean(extras.getString("EXTRA_SELLING_FORM_SHIPPING_PICKUP"));
        String shippingPickupMinValueStr = extras.getString("EXTRA_SELLING_FORM_SHIPPING_PICKUP_MIN_VALUE");
        if (shippingPickupMinValueStr != null) {
            shippingPickupMinValue = Double.parseDouble(shippingPickupMinValueStr);
        }

        List<String> selected = formFieldInput.getValues();
        // Only the first selected value is used; a null or empty list starts the field empty.
        currentValue = (selected != null && !selected.isEmpty()) ? selected.get(0) : "";
        initialValue = currentValue;

        // setUp Views
        setupToolbar(formFieldInput.getTitle());
        setupPriceField(formFieldInput, product);

        // Back presses are fully taken over: the screen closes only through returnSellingPrice
        // plus finish, or through the dialog's confirm button, and never while the price is
        // invalid.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isValidPrice()) {
                    if (isBelowPickupMinimum()) {
                        showMinimumPriceDialog();
                    } else {
                        returnSellingPrice();
                        finish();
                    }
                } else {
                    showPriceError();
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

    private void setupPriceField(SellingFormFieldInput sellingFormFieldInput, PMProduct product) {

        String hintValue = sellingFormFieldInput.getHintValue() != null ? sellingFormFieldInput.getHintValue() : "";
        priceView.setHint(hintValue);

        priceView.setText(initialValue);
        priceView.setSelection(priceView.length());

        priceView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceView.setKeyListener(PMDigitsKeyListener.getInstance(false, true));
        // orZero treats a null max length as 0, and in that case neither the length filter nor the
        // two-decimal filter is installed.
        if(NumberUtils.INSTANCE.orZero(sellingFormFieldInput.getMaxLength()) > 0) {
            priceView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(sellingFormFieldInput.getMaxLength()),
                    new DecimalDigitsInputFilter(2)});
        }

        EditTextUtils.instance.apply(priceView);

        priceView.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // currentValue follows every edit: typed, deleted, pasted or replaced text.
                currentValue = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // The error text is set here, but only showPriceError changes its visibility in this
        // class.
        final String error = sellingFormFieldInput.getErrorMessage();
        errorMessageView.setText(error);

        // Without a product, both best-price views keep whatever visibility the layout gives them.
        if (product != null) {
            showBestPrice(newBestPriceView, R.string.product_best_price, product.getNewBestPrice(), R.color.green);
            showBestPrice(usedBestPriceView, R.string.product_best_price_used, product.getUsedBestPrice(), R.color.red);
        }

        // The description belongs with the best prices, so it is hidden when neither price is
        // shown.
        if (newBestPriceView.getVisibility() == View.GONE && usedBestPriceView.getVisibility() == View.GONE) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
        }

        commissionView.setText(StringUtils.fromHtml(getResources().getString(R.string.selling_price_commission)));
        // FormLinkMovementMethod is given openCommissionLink as the handler for clicked spans in
        // the HTML text.
        commissionView.setMovementMethod(new FormLinkMovementMethod(this::openCommissionLink));

    }

    @OnEditorAction(R.id.edit_price)
    boolean onPriceEditorAction(int actionId) {
        // Other editor actions are consumed too, since true is returned in every case.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (isValidPrice()) {
                if (isBelowPickupMinimum()) {
                    showMinimumPriceDialog();
                } else {
                    returnSellingPrice();
                    finish();
                }
            } else {
                showPriceError();
            }
        }
        return true;
    }

    /**
     * Shows the value as the formatted price, a space, then the label; a null, zero or negative
     * value hides the view instead.
     */
    private void showBestPrice(TextView textView, int stringId, Double value, int colorId) {
        if (NumberUtils.INSTANCE.orZero(value) > 0) {
            String price = NumberUtils.INSTANCE.formatWithTwoDecimals(value, true);
            String text = price + " " + getString(stringId);
            Spannable buyingPriceSpan = new SpannableString(text);
            // The span covers indices 0 to price.length(), so only the price is coloured and the
            // label after the space keeps the default colour.
            buyingPriceSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, colorId)), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(buyingPriceSpan);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the two result extras. Callers reach it only after isValidPrice passed, so any
     * non-empty value is a number StringUtils accepted.
     */
    private void returnSellingPrice() {
        String result = currentValue.replace(",", ".");
        // An empty price gives an empty label and an empty value, which is how a cleared field is
        // returned.
        String labelValue = !TextUtils.isEmpty(result) ? NumberUtils.INSTANCE.formatWithTwoDecimals(Double.valueOf(result), true) : "";
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setGroupingSeparator('.');
        // With English symbols, the pattern #.## gives a dot decimal, at most two decimals, no
        // grouping and no trailing zeros: "12,50" becomes "12.5", and "7" stays "7".
        DecimalFormat decimalFormat = new DecimalFormat("#.##", symbols);
        String formattedValue = !TextUtils.isEmpty(result) ? decimalFormat.format(Double.valueOf(result)) : "";
        Intent intent = new Intent();
        intent.putExtra("EXTRA_SELLING_FORM_FIELD_LABEL", labelValue);
        intent.putExtra("EXTRA_SELLING_FORM_FIELD_VALUE", formattedValue);
        // The result must be set before finish for the caller to receive it.
        setResult(Activity.RESULT_OK, intent);

        hideKeyboard();
    }

    private void showPriceError() {
        errorMessageView.setVisibility(View.VISIBLE);
        showKeyboard(priceView);
    }

    /**
     * True only when pickup shipping is on and a non-empty price is strictly below the minimum; an
     * equal price passes. With a minimum of 5, "4,99" triggers the dialog and "5" does not.
     */
    private boolean isBelowPickupMinimum() {
        String result = currentValue.replace(",", ".");
        return !TextUtils.isEmpty(result) && shippingPickup && Double.valueOf(result) < shippingPickupMinValue;
    }

    private boolean isValidPrice() {
        String result = currentValue.replace(",", ".");
        // Empty is valid only if the field started empty, so a set price cannot be cleared.
        // Otherwise the number must lie within the form's min and max, both inclusive: with min 1
        // and max 100, "0,5" fails and "100" passes. Short-circuit && makes Double.valueOf run
        // only after isValidNumber.
        return (TextUtils.isEmpty(initialValue) && TextUtils.isEmpty(result)) ||
                (!TextUtils.isEmpty(result)
                        && StringUtils.isValidNumber(result)
                        && Double.valueOf(result) >= formFieldInput.getMinValue()
                        && Double.valueOf(result) <= formFieldInput.getMaxValue());
    }

    private void showMinimumPriceDialog() {
        // DecimalFormat uses the default locale here, so the decimal separator follows the device;
        // 5.0 shows as "5".
        String formattedValue = new DecimalFormat("##.##").format(shippingPickupMinValue);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.selling_price_minimum_dialog_title))
                .setMessage(getString(R.string.selling_price_minimum_dialog_message, formattedValue))
                .setNegativeButton(getString(R.string.selling_price_minimum_dialog_cancel_button), this::onMinimumPriceCancelled)
                .setPositiveButton(getString(R.string.selling_price_minimum_dialog_confirm_button), this::onMinimumPriceConfirmed)
                .show();
    }

    /**
     * Cancelling keeps the screen open and brings the keyboard back so the price can be raised.
     */
    private void onMinimumPriceCancelled(DialogInterface dialog, int id) {
        showKeyboard(priceView);
    }

    /**
     * Confirming accepts the low price and returns it the normal way.
     */
    private void onMinimumPriceConfirmed(DialogInterface dialog, int id) {
        returnSellingPrice();
        finish();
    }

    private void openCommissionLink(ClickableSpan span) {
        // Only URL spans carry an address to open; other clickable spans are ignored.
        if (span instanceof URLSpan) {
            getWebManager().openUrl(((URLSpan) span).getURL(), false, false, getSupportFragmentManager(), true, false, false, "formulaire-mise-en-vente-commission");
        }
    }
}
