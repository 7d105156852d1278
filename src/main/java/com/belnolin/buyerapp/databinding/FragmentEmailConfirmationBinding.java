/*
 * Binds the confirm button, the resend, subtitle and title texts, and the toolbar of
 * fragment_email_confirmation to fields. inflate builds the tree and passes the root to bind. bind
 * checks the five ids in its own order and constructs the instance only when every one is found;
 * the first missing id is named in the thrown exception.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

public final class FragmentEmailConfirmationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * LoadingButton is the app's own button class; the view under confirm_button must be of that
     * type for the assignment in bind to succeed.
     */
    @NonNull
    public final LoadingButton confirmButton;

    @NonNull
    public final TextView resendText;

    @NonNull
    public final TextView subtitleText;

    /**
     * This is the androidx Toolbar, not the platform one, and the view under the toolbar id must
     * be that class.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView titleText;

    private FragmentEmailConfirmationBinding(@NonNull ConstraintLayout rootView,
            @NonNull LoadingButton confirmButton, @NonNull TextView resendText,
            @NonNull TextView subtitleText, @NonNull Toolbar toolbar, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.resendText = resendText;
        this.subtitleText = subtitleText;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEmailConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEmailConfirmationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent supplies layout parameters, while attachToRoot false makes inflate
        // return the new root for bind; the optional addView then attaches it.
        View root = inflater.inflate(R.layout.fragment_email_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEmailConfirmationBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup order is resend, subtitle, confirm, title, toolbar, which does not follow
            // the field order, so a layout missing several views reports the earliest one in this
            // sequence. For example, a layout missing both the title and the resend text reports
            // resend_text.
            id = R.id.resend_text;
            TextView resendText = ViewBindings.findChildViewById(rootView, id);
            if (resendText == null) {
                break missingId;
            }

            id = R.id.subtitle_text_fragment_email_confirmation;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            LoadingButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.title_text_fragment_email_confirmation;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            return new FragmentEmailConfirmationBinding((ConstraintLayout) rootView, confirmButton,
                    resendText, subtitleText, toolbar, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
