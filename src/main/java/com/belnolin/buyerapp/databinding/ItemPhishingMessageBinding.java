/*
 * Gives typed access to the item_phishing_message layout, whose root is a ConstraintLayout with a
 * title, a subtitle and an icon. bind looks the three children up in that order and either returns
 * a complete binding or throws, naming the first missing id. inflate creates the tree, optionally
 * attaches it to parent, and delegates to bind.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemPhishingMessageBinding implements ViewBinding {
    public final AppCompatImageView icon;
    private final ConstraintLayout root;
    public final AppCompatTextView subtitleText;
    public final AppCompatTextView titleText;

    /**
     * Arguments arrive as title, subtitle, icon, the same order bind passes them. The two text
     * parameters share a type, so swapping them would still compile.
     */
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

    public static ItemPhishingMessageBinding bind(View rootView) {
        // i holds the id of the current lookup. For example, if the title and subtitle are found
        // but the icon is not, i equals icon_item_phishing_message at the throw.
        int i = R.id.title_text_item_phishing_message;
        AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.title_text_item_phishing_message);
        if (titleText != null) {
            i = R.id.subtitle_text_item_phishing_message;
            AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.subtitle_text_item_phishing_message);
            if (subtitleText != null) {
                i = R.id.icon_item_phishing_message;
                AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.icon_item_phishing_message);
                if (icon != null) {
                    // rootView is cast to ConstraintLayout only after all three children are
                    // found, so a wrong root type surfaces here as ClassCastException.
                    return new ItemPhishingMessageBinding((ConstraintLayout) rootView, titleText, subtitleText, icon);
                }
            }
        }
        // This single throw covers all three failed lookups, and its message gives the resource
        // name of i.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Inflates without attaching so parent only supplies layout parameters. It adds the view when
     * attachToParent is true, which needs a non-null parent.
     */
    public static ItemPhishingMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_phishing_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
