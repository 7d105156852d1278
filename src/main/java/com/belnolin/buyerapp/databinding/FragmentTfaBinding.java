/*
 * Gives typed access to the two-factor layout, whose root is a ViewFlipper holding phone-number
 * entry, code entry, a toolbar and buttons. inflate builds the tree from R.layout.fragment_tfa and
 * passes it to bind. bind checks fourteen child IDs in order, casts the root, and hands everything
 * to the private constructor. The first missing ID ends binding with a NullPointerException
 * carrying that ID's resource name. getRoot and containerFlipper return the same object, the
 * flipper passed to bind.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class FragmentTfaBinding implements ViewBinding {

    @NonNull private final ViewFlipper rootFlipper;

    /**
     * Filled from the child whose ID is R.id.container, not from an ID spelled like this field.
     */
    @NonNull public final ConstraintLayout layoutPhoneNumber;
    @NonNull public final TextInputEditText tfaPhone;
    @NonNull public final TextView textTfaExplanation;
    @NonNull public final TextInputLayout phoneTextInputLayout;
    @NonNull public final TextView textTfaPhoneError;
    /**
     * Not a separate child: bind passes the root flipper for this argument, so containerFlipper
     * and getRoot() are the same instance.
     */
    @NonNull public final ViewFlipper containerFlipper;
    @NonNull public final CountryCodePicker ccpPhoneNumber;
    @NonNull public final TextView tvCode;
    /**
     * Found below the root, so it is a different ViewFlipper from rootFlipper and
     * containerFlipper. Flipping it does not change which root child is shown.
     */
    @NonNull public final ViewFlipper codeFlipper;
    @NonNull public final EditText tfaTokenInputField;
    @NonNull public final TextView sendButton;
    @NonNull public final TextView title;
    @NonNull public final Toolbar toolbar;
    @NonNull public final LoadingButton sendCodeButton;
    @NonNull public final LoadingButton btnCancel;

    /**
     * The parameter order differs from the field declaration order (rootFlipper first,
     * layoutPhoneNumber sixth, containerFlipper seventh), and bind's call must follow this
     * parameter list. Several TextView parameters are adjacent (textTfaExplanation, tvCode,
     * sendButton, title), so swapping two of them still compiles.
     */
    private FragmentTfaBinding(
            @NonNull ViewFlipper rootFlipper,
            @NonNull TextInputEditText tfaPhone,
            @NonNull TextView textTfaExplanation,
            @NonNull TextInputLayout phoneTextInputLayout,
            @NonNull TextView textTfaPhoneError,
            @NonNull ConstraintLayout layoutPhoneNumber,
            @NonNull ViewFlipper containerFlipper,
            @NonNull CountryCodePicker ccpPhoneNumber,
            @NonNull TextView tvCode,
            @NonNull ViewFlipper codeFlipper,
            @NonNull EditText tfaTokenInputField,
            @NonNull TextView sendButton,
            @NonNull TextView title,
            @NonNull Toolbar toolbar,
            @NonNull LoadingButton sendCodeButton,
            @NonNull LoadingButton btnCancel) {
        this.rootFlipper = rootFlipper;
        this.tfaPhone = tfaPhone;
        this.textTfaExplanation = textTfaExplanation;
        this.phoneTextInputLayout = phoneTextInputLayout;
        this.textTfaPhoneError = textTfaPhoneError;
        this.layoutPhoneNumber = layoutPhoneNumber;
        this.containerFlipper = containerFlipper;
        this.ccpPhoneNumber = ccpPhoneNumber;
        this.tvCode = tvCode;
        this.codeFlipper = codeFlipper;
        this.tfaTokenInputField = tfaTokenInputField;
        this.sendButton = sendButton;
        this.title = title;
        this.toolbar = toolbar;
        this.sendCodeButton = sendCodeButton;
        this.btnCancel = btnCancel;
    }

    @NonNull
    @Override
    public ViewFlipper getRoot() {
        return rootFlipper;
    }

    @NonNull
    public static FragmentTfaBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTfaBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_tfa, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup overwrites id before its null check, so the message names the lookup that just
     * failed. findChildViewById is generic, so a view of the wrong class under an ID throws
     * ClassCastException at that assignment instead of the NullPointerException.
     */
    @NonNull
    public static FragmentTfaBinding bind(@NonNull View view) {
        int id = R.id.tfa_phone;
        TextInputEditText tfaPhone = ViewBindings.findChildViewById(view, id);
        if (tfaPhone == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.text_tfa_explanation;
        TextView textTfaExplanation = ViewBindings.findChildViewById(view, id);
        if (textTfaExplanation == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.phone_text_input_layout;
        TextInputLayout phoneTextInputLayout = ViewBindings.findChildViewById(view, id);
        if (phoneTextInputLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.text_tfa_phone_error;
        TextView textTfaPhoneError = ViewBindings.findChildViewById(view, id);
        if (textTfaPhoneError == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The layout must contain a view under this ID, or bind throws here.
        id = R.id.container;
        ConstraintLayout layoutPhoneNumber = ViewBindings.findChildViewById(view, id);
        if (layoutPhoneNumber == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The root is cast only after the first five lookups, so a root that is not a ViewFlipper
        // fails here only when those five children exist.
        ViewFlipper rootFlipper = (ViewFlipper) view;
        id = R.id.ccp_phone_number;
        CountryCodePicker ccpPhoneNumber = ViewBindings.findChildViewById(view, id);
        if (ccpPhoneNumber == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // tvCode is looked up under R.id.message_text, so whichever view in the layout carries
        // that ID is what this field holds.
        id = R.id.message_text;
        TextView tvCode = ViewBindings.findChildViewById(view, id);
        if (tvCode == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.code_flipper;
        ViewFlipper codeFlipper = ViewBindings.findChildViewById(view, id);
        if (codeFlipper == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.tfa_token_input_field;
        EditText tfaTokenInputField = ViewBindings.findChildViewById(view, id);
        if (tfaTokenInputField == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.send_button;
        TextView sendButton = ViewBindings.findChildViewById(view, id);
        if (sendButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The title ID must match the ID used in the layout.
        id = R.id.title;
        TextView title = ViewBindings.findChildViewById(view, id);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.send_code_button;
        LoadingButton sendCodeButton = ViewBindings.findChildViewById(view, id);
        if (sendCodeButton == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.btn_cancel;
        LoadingButton btnCancel = ViewBindings.findChildViewById(view, id);
        if (btnCancel == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // rootFlipper is passed twice, as the root and as containerFlipper. layoutPhoneNumber goes
        // sixth to match the constructor.
        return new FragmentTfaBinding(rootFlipper, tfaPhone, textTfaExplanation, phoneTextInputLayout, textTfaPhoneError, layoutPhoneNumber, rootFlipper, ccpPhoneNumber, tvCode, codeFlipper, tfaTokenInputField, sendButton, title, toolbar, sendCodeButton, btnCancel);
    }
}
