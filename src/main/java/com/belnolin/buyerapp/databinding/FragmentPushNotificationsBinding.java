/*
 * Binds the push notifications layout: a LinearLayoutCompat root with a plain button, a
 * LoadingButton and three text views. Only the three-argument inflate is offered, so callers
 * always state a parent and whether to attach. That inflate and a direct call to bind both run the
 * same ordered lookups, which either build the binding or throw at the first id not found.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.button.LoadingButton;

/**
 * Implementation of the [ViewBinding] for the [R.layout.fragment_push_notifications] layout.
 */
public final class FragmentPushNotificationsBinding implements ViewBinding {
    /**
     * The root layout.
     */
    @NonNull
    private final LinearLayoutCompat root;

    /**
     * The button.
     */
    @NonNull
    public final AppCompatButton button;

    /**
     * The loading button.
     */
    @NonNull
    public final LoadingButton loadingButton;

    /**
     * The text view corresponding to the first text.
     */
    @NonNull
    public final AppCompatTextView firstText;

    /**
     * The text view corresponding to the second text.
     */
    @NonNull
    public final AppCompatTextView secondText;

    /**
     * The text view corresponding to the third text.
     */
    @NonNull
    public final AppCompatTextView thirdText;

    /**
     * Private; bind is the only caller and passes views it has already checked for null.
     */
    private FragmentPushNotificationsBinding(@NonNull LinearLayoutCompat root, @NonNull AppCompatButton button, @NonNull LoadingButton loadingButton, @NonNull AppCompatTextView firstText, @NonNull AppCompatTextView secondText, @NonNull AppCompatTextView thirdText) {
        this.root = root;
        this.button = button;
        this.loadingButton = loadingButton;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPushNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so that the attach step below is explicit and optional.
        View root = inflater.inflate(R.layout.fragment_push_notifications, parent, false);
        if (attachToParent) {
            // attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPushNotificationsBinding bind(@NonNull View rootView) {
        int id;
        // Breaking from this block sends control to the throw, with id naming the failed lookup.
        missingId:
        {
            id = R.id.image_view;
            // Whatever view carries this id must be an AppCompatButton or a subclass of it;
            // otherwise the generic lookup's result fails at this assignment with
            // ClassCastException.
            AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.loading_button_fragment_push_notifications;
            // Looked up second, so a missing LoadingButton is reported only when the button above
            // was found.
            LoadingButton loadingButton = ViewBindings.findChildViewById(rootView, id);
            if (loadingButton == null) {
                break missingId;
            }

            id = R.id.first_text_fragment_push_notifications;
            // Each id must match its own view.
            AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.second_text_fragment_push_notifications;
            AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = R.id.third_text_fragment_push_notifications;
            AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            // The root must be a LinearLayoutCompat, or the cast throws after all lookups have
            // passed.
            return new FragmentPushNotificationsBinding((LinearLayoutCompat) rootView, button, loadingButton, firstText, secondText, thirdText);
        }
        // Example: a layout without the third text fails on the fifth lookup, and the message
        // names third_text_fragment_push_notifications.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
