/*
 * Lets the user edit a free-text comment for one selling form field and hands the text back to the
 * caller as an activity result. onCreate reads the field input and an optional maximum length from
 * the Intent extras, pre-fills the editor and caps its length. It also keeps a
 * remaining-characters counter up to date. The back gesture and the toolbar home button both go
 * through submitComment, which returns the field key with the trimmed text and closes the screen.
 */
package com.belnolin.buyerapp.feature.selling.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.activity.PMActivity;
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput;

import java.util.ArrayList;
import java.util.Collections;

public class SellingCommentActivity extends PMActivity {

    @BindView(R.id.comment)
    EditText comment;
    @BindView(R.id.char_counter)
    TextView charCounter;
    @BindView(R.id.info_comment)
    TextView infoComment;
    private boolean typeFlag;
    private String fieldKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_selling);

        ButterKnife.bind(this);

        setupToolbar(getString(R.string.selling_offer_comment_toolbar));

        // The extras must be present and must hold the field input, or the reads below fail on
        // null.
        final Bundle bundle = getIntent().getExtras();
        typeFlag = bundle.getBoolean("EXTRA_SELLING_TYPE_FLAG");
        final SellingFormFieldInput input = bundle.getParcelable("EXTRA_SELLING_FORM_FIELD_INPUT");
        // Falls back to 500 characters when the caller gives no limit.
        int maxSize = bundle.getInt("EXTRA_SELLING_FORM_COMMENT_MAX_SIZE", 500);
        fieldKey = input.getKey();

        comment.setHint(getString(R.string.selling_offer_comment_hint));
        // Pre-fills the stored value, or nothing when the field has none.
        comment.append(input.getValue() != null ? input.getValue() : "");

        // The length filter stops input beyond maxSize, so the remaining count below never drops
        // under zero.
        comment.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxSize)});
        comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Remaining characters: with maxSize 500 and 120 typed, the counter shows 380,
                // with the plural form chosen by that count.
                int commentCount = maxSize - s.length();
                charCounter.setText(getResources().getQuantityString(R.plurals.char_count_plurals, commentCount, commentCount));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The watcher fires only on later edits, so the counter is set once here for the
        // pre-filled text.
        int commentCount = maxSize - comment.getText().length();
        charCounter.setText(getResources().getQuantityString(R.plurals.char_count_plurals, commentCount, commentCount));

        infoComment.setText(getString(R.string.selling_offer_comment_warning_message));

        // Back never cancels: it always returns the current text as RESULT_OK.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                submitComment();
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home button returns the comment the same way the back gesture does.
            case android.R.id.home:
                submitComment();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns the field key and the trimmed text, both as the label and as a one-element value
     * list. Empty text still comes back as RESULT_OK with an empty string.
     */
    private void submitComment() {

        final Intent intent = new Intent();
        intent.putExtra("EXTRA_SELLING_FORM_FIELD_KEY", fieldKey);

        intent.putExtra("EXTRA_SELLING_FORM_FIELD_LABEL", comment.getText().toString().trim());
        intent.putExtra("EXTRA_SELLING_FORM_FIELD_VALUE", new ArrayList<>(Collections.singletonList(comment.getText().toString().trim())));

        setResult(RESULT_OK, intent);
        finish();
    }

}
