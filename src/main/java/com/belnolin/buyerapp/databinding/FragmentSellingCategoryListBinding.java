/*
 * Binds the fragment_selling_category_list layout. bind looks up six child IDs in a fixed order,
 * the private constructor stores them with the ConstraintLayout root, and the inflate overloads
 * create the tree and route it through bind. A missing ID stops the lookups and throws before any
 * instance exists.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentSellingCategoryListBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView firstImage;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppCompatImageView secondImage;

    @NonNull
    public final AppCompatImageView thirdImage;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Called only from bind after all six lookups succeeded. Three parameters share the
     * AppCompatImageView type, so their order must match the call in bind.
     */
    private FragmentSellingCategoryListBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView firstImage,
                                               @NonNull RecyclerView recyclerView, @NonNull AppCompatImageView secondImage,
                                               @NonNull AppCompatImageView thirdImage, @NonNull View divider,
                                               @NonNull AppCompatTextView titleText) {
        this.rootLayout = rootView;
        this.firstImage = firstImage;
        this.recyclerView = recyclerView;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.divider = divider;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentSellingCategoryListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent throws NullPointerException at addView, after
     * inflation has already happened.
     */
    @NonNull
    public static FragmentSellingCategoryListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false, so the layout root, not parent, is returned and passed
        // to bind.
        View root = inflater.inflate(R.layout.fragment_selling_category_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout, because it is cast when the binding is built. Unlike
     * the camera binding, no field here aliases the root.
     */
    @NonNull
    public static FragmentSellingCategoryListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Several IDs here are also bound by FragmentSellingCharacteristicListBinding, so both
            // bindings look up the same resource names for the images, the divider and the title.
            id = R.id.first_image;
            AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, R.id.first_image);
            if (firstImage != null) {
                id = R.id.recycler_view_fragment_selling_category_list;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view_fragment_selling_category_list);
                if (recyclerView != null) {
                    // The image_view ID is stored as secondImage here, whereas
                    // FragmentSellingCharacteristicListBinding stores the same ID as thirdImage,
                    // so field names do not carry across the two bindings.
                    id = R.id.image_view;
                    AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, R.id.image_view);
                    if (secondImage != null) {
                        id = R.id.third_image_fragment_selling_category_list;
                        AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, R.id.third_image_fragment_selling_category_list);
                        if (thirdImage != null) {
                            // The divider is kept as a plain View, so any view class under this ID
                            // is accepted.
                            id = R.id.divider;
                            View view = ViewBindings.findChildViewById(rootView, R.id.divider);
                            if (view != null) {
                                id = R.id.title_text;
                                AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
                                if (titleText != null) {
                                    // Reached only when every lookup found its view. Otherwise
                                    // control falls out of the labeled block with id set to the
                                    // first missing ID.
                                    return new FragmentSellingCategoryListBinding((ConstraintLayout) rootView, firstImage,
                                            recyclerView, secondImage, thirdImage, view, titleText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if first_image and the list are present but image_view is not, id is
        // R.id.image_view and its full resource name ends the message. The three later IDs are
        // never searched.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
