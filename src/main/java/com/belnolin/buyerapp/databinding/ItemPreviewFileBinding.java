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
 * Here container is a real child looked up by id, a different view from the root ConstraintLayout.
 */
public final class ItemPreviewFileBinding implements ViewBinding {
    public final ConstraintLayout container;
    public final AppCompatImageView image;
    private final ConstraintLayout root;
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;

    private ItemPreviewFileBinding(ConstraintLayout rootView, ConstraintLayout container, AppCompatImageView image, AppCompatTextView firstText, AppCompatTextView secondText) {
        this.root = rootView;
        this.container = container;
        this.image = image;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * container, image, firstText and secondText are all required and looked up in that order. The
     * first one absent is named in the exception.
     */
    public static ItemPreviewFileBinding bind(View rootView) {
        int i = 2131362843;
        ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, 2131362843);
        if (container != null) {
            i = 2131362844;
            AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, 2131362844);
            if (image != null) {
                i = 2131362845;
                AppCompatTextView firstText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131362845);
                if (firstText != null) {
                    i = 2131362846;
                    AppCompatTextView secondText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, 2131362846);
                    if (secondText != null) {
                        // The root is cast only after the four lookups succeed, so a wrong root
                        // type is reported as ClassCastException.
                        return new ItemPreviewFileBinding((ConstraintLayout) rootView, container, image, firstText, secondText);
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException for an unresolvable id, which would
        // replace this message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    public static ItemPreviewFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind gets the item view. parent must be non-null when
        // attachToParent is true.
        View root = inflater.inflate(2131558923, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
