/*
 * Inflates or binds the banner layout and exposes its image, list and flipper as typed final
 * fields. inflate creates the view tree from R.layout.fragment_strapi, optionally adds it to a
 * parent, and delegates to bind. bind looks up each required child in turn and throws a
 * NullPointerException naming the first missing ID.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentStrapiBinding implements ViewBinding {

    @NonNull private final ConstraintLayout rootLayout;

    @NonNull public final ImageView bannerImage;
    @NonNull public final RecyclerView bannersList;
    @NonNull public final ViewFlipper bannerFlipper;

    private FragmentStrapiBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull ImageView bannerImage,
            @NonNull RecyclerView bannersList,
            @NonNull ViewFlipper bannerFlipper) {
        this.rootLayout = rootLayout;
        this.bannerImage = bannerImage;
        this.bannersList = bannersList;
        this.bannerFlipper = bannerFlipper;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentStrapiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStrapiBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attachToParent is true. The parent is still
        // passed, so the inflater can build layout params for the new root. Adding the root
        // manually afterwards keeps the return value the new root rather than the parent. When
        // attachToParent is true, parent must not be null, because parent.addView is called on it.
        View root = inflater.inflate(R.layout.fragment_strapi, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStrapiBinding bind(@NonNull View view) {
        int id = R.id.image_one;
        ImageView bannerImage = ViewBindings.findChildViewById(view, id);
        if (bannerImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.banners_list;
        RecyclerView bannersList = ViewBindings.findChildViewById(view, id);
        if (bannersList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.banner_flipper;
        ViewFlipper bannerFlipper = ViewBindings.findChildViewById(view, id);
        if (bannerFlipper == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The cast requires the layout root to be a ConstraintLayout. Otherwise it throws
        // ClassCastException, and only after all three child lookups have succeeded.
        return new FragmentStrapiBinding((ConstraintLayout) view, bannerImage, bannersList, bannerFlipper);
    }
}
