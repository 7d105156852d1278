/*
 * Binds the product gallery images layout: a RelativeLayout root holding a first and a second
 * image. inflate builds it from product_details_gallery_images_layout and passes it to bind. bind
 * finds first_image, then second_image, and returns a binding or throws a NullPointerException
 * naming the first missing id.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class ProductDetailsGalleryImagesLayoutBinding implements ViewBinding {
    /**
     * Not a separate child: bind stores the root itself here, so container and getRoot give the
     * same RelativeLayout.
     */
    public final RelativeLayout container;
    public final ImageView firstImage;
    private final RelativeLayout rootView;
    public final ImageView secondImage;

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    private ProductDetailsGalleryImagesLayoutBinding(RelativeLayout rootView2, RelativeLayout container2, ImageView firstImage2, ImageView secondImage2) {
        this.rootView = rootView2;
        this.container = container2;
        this.firstImage = firstImage2;
        this.secondImage = secondImage2;
    }

    public static ProductDetailsGalleryImagesLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.product_details_gallery_images_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ProductDetailsGalleryImagesLayoutBinding bind(View rootView2) {
        // The cast runs before any search, so a root that is not a RelativeLayout throws
        // ClassCastException before either image is checked.
        RelativeLayout relativeLayout = (RelativeLayout) rootView2;
        int id = R.id.first_image;
        ImageView firstImage2 = ViewBindings.findChildViewById(rootView2, R.id.first_image);
        if (firstImage2 != null) {
            id = R.id.second_image;
            ImageView secondImage2 = ViewBindings.findChildViewById(rootView2, R.id.second_image);
            if (secondImage2 != null) {
                return new ProductDetailsGalleryImagesLayoutBinding(relativeLayout, relativeLayout, firstImage2, secondImage2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(id)));
    }
}
