/*
 * Binds the item_preview_image layout, whose root view is itself a PhotoView from the PhotoView
 * library. bind does no child lookup, and root and photoView hold the same object.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class ItemPreviewImageBinding implements ViewBinding {
    private final PhotoView root;
    /**
     * Holds the same object as root, because bind passes the cast view for both.
     */
    public final PhotoView photoView;

    private ItemPreviewImageBinding(PhotoView rootView, PhotoView photoView) {
        this.root = rootView;
        this.photoView = photoView;
    }

    @Override
    public PhotoView getRoot() {
        return this.root;
    }

    /**
     * The null check matters because casting null does not throw in Java. A non-null root that is
     * not a PhotoView fails the cast with ClassCastException.
     */
    public static ItemPreviewImageBinding bind(View rootView) {
        if (rootView != null) {
            PhotoView photoView = (PhotoView) rootView;
            return new ItemPreviewImageBinding(photoView, photoView);
        }
        throw new NullPointerException("rootView");
    }

    /**
     * The layout's root must be a PhotoView, or bind fails at its cast.
     */
    public static ItemPreviewImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_preview_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
