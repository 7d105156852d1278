/*
 * Binds a layout pairing an image with a text view under a ConstraintLayout root. Both inflate
 * overloads feed bind, which resolves strapi_image, then strapi_text. It either returns the
 * populated wrapper or throws naming the first absent child.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Holds the views of R.layout.item_strapi_image_text, rooted at a ConstraintLayout.
 */
public final class ItemStrapiImageTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView strapiImage;

  @NonNull
  public final TextView strapiText;

  private ItemStrapiImageTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView strapiImage, @NonNull TextView strapiText) {
    this.rootView = rootView;
    this.strapiImage = strapiImage;
    this.strapiText = strapiText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStrapiImageTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStrapiImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns this layout's root. The addView below
    // requires a non-null parent when attaching.
    View root = inflater.inflate(R.layout.item_strapi_image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStrapiImageTextBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the shared throw after the block reports whichever
    // child was absent. The image is checked first, so a layout missing both reports strapi_image.
    missingId: {
      id = R.id.strapi_image;
      ImageView strapiImage = ViewBindings.findChildViewById(rootView, id);
      if (strapiImage == null) {
        break missingId;
      }

      id = R.id.strapi_text;
      TextView strapiText = ViewBindings.findChildViewById(rootView, id);
      if (strapiText == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException at this cast.
      return new ItemStrapiImageTextBinding((ConstraintLayout) rootView, strapiImage, strapiText);
    }
    // getResourceName gives the package:id/entry form, and concat appends it to the fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
