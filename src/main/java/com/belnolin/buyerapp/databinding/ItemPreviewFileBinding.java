/*
 * Gives typed access to the item_preview_file layout, whose root is a ConstraintLayout. bind looks
 * up a nested container, an image and two text views in that order, and returns a binding only
 * when all four exist. Otherwise it throws, naming the first id that was missing. inflate creates
 * the tree, optionally attaches it, and hands it to bind.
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

public final class ItemPreviewFileBinding implements ViewBinding {
    /**
     * Unlike root, this ConstraintLayout is found by id beneath the root rather than taken from
     * rootView itself, so the two fields hold different views.
     */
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

    public static ItemPreviewFileBinding bind(View rootView) {
        // i is updated before each lookup so the error names the failing id. For example, with the
        // container and image present but the first text missing, i equals
        // first_text_item_preview_file.
        int i = R.id.container_item_preview_file;
        ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.container_item_preview_file);
        if (container != null) {
            i = R.id.image_item_preview_file;
            AppCompatImageView image = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.image_item_preview_file);
            if (image != null) {
                i = R.id.first_text_item_preview_file;
                AppCompatTextView firstText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.first_text_item_preview_file);
                if (firstText != null) {
                    i = R.id.second_text_item_preview_file;
                    AppCompatTextView secondText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.second_text_item_preview_file);
                    if (secondText != null) {
                        // The root is cast to ConstraintLayout only after all four children are
                        // found.
                        return new ItemPreviewFileBinding((ConstraintLayout) rootView, container, image, firstText, secondText);
                    }
                }
            }
        }
        // Reached from any of the four null checks, with the message built from the resource name
        // of i.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Inflates detached, then adds the view to parent when attachToParent is true, which requires
     * a non-null parent, before binding.
     */
    public static ItemPreviewFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_preview_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
