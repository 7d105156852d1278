/*
 * Binds the remove channels layout: a ConstraintLayout root with two buttons and two text views.
 * Only the three-argument inflate exists, and it passes the inflated root to bind. bind resolves
 * the four views in order, first button, first text, second button, second text, and throws at the
 * first missing id.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Implementation of the [ViewBinding] for the [R.layout.fragment_remove_channels] layout.
 */
public final class FragmentRemoveChannelsBinding implements ViewBinding {
    /**
     * The root layout.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * The first button.
     */
    @NonNull
    public final AppCompatButton button;

    /**
     * The text view corresponding to the first text.
     */
    @NonNull
    public final AppCompatTextView firstText;

    /**
     * The second button.
     */
    @NonNull
    public final AppCompatButton secondButton;

    /**
     * The text view corresponding to the second text.
     */
    @NonNull
    public final AppCompatTextView secondText;

    /**
     * Only bind calls this, with all four views already found.
     */
    private FragmentRemoveChannelsBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button, @NonNull AppCompatTextView firstText, @NonNull AppCompatButton secondButton, @NonNull AppCompatTextView secondText) {
        this.root = root;
        this.button = button;
        this.firstText = firstText;
        this.secondButton = secondButton;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentRemoveChannelsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent shapes the root's layout params, while attaching is left to the step below.
        View root = inflater.inflate(R.layout.fragment_remove_channels, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRemoveChannelsBinding bind(@NonNull View rootView) {
        int id;
        // A break skips the constructor and leaves id set to the lookup that failed.
        missingId:
        {
            id = R.id.button_fragment_remove_channels;
            AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = R.id.first_text_fragment_remove_channels;
            AppCompatTextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.refresh_icon;
            // The field name comes from its position, not from the id; whatever view has this id
            // must be an AppCompatButton, or the assignment throws ClassCastException.
            AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = R.id.second_text_fragment_remove_channels;
            AppCompatTextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // Casts the root to ConstraintLayout only once all four lookups succeed.
            return new FragmentRemoveChannelsBinding((ConstraintLayout) rootView, button, firstText, secondButton, secondText);
        }
        // Example: if second_text_fragment_remove_channels is absent, three lookups pass and the
        // fourth breaks, so the message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
