package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds an item with a title, a subtitle and an icon under a ConstraintLayout root. All three are
 * required.
 */
public final class ItemPhishingMessageBinding implements ViewBinding {
    public final AppCompatImageView icon;
    private final ConstraintLayout root;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;

    private ItemPhishingMessageBinding(ConstraintLayout rootView, AppCompatTextView titleText, AppCompatTextView subtitleText, AppCompatImageView icon) {
        this.root = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.icon = icon;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Children are checked in the order titleText, subtitleText, icon. Only the first one missing
     * is reported.
     */
    public static ItemPhishingMessageBinding bind(View rootView) {
        int i = 2131363574;
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131363574);
        if (titleText != null) {
            i = 2131363575;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131363575);
            if (subtitleText != null) {
                i = 2131364792;
                AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131364792);
                if (icon != null) {
                    // The root is cast only after all three children are found. A root of the
                    // wrong type therefore surfaces as ClassCastException, not as the missing-view
                    // message.
                    return new ItemPhishingMessageBinding((ConstraintLayout) rootView, titleText, subtitleText, icon);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemPhishingMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the item view. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(2131558921, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
