/*
 * Binds the fragment_selling_characteristic_list layout, which shares five IDs with the category
 * list layout and adds its own list, image and text input. bind searches eight child IDs in a
 * fixed order, and the private constructor keeps them with the ConstraintLayout root. The inflate
 * overloads inflate the layout and pass its root to bind. Any absent ID aborts before construction
 * with a NullPointerException naming it.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentSellingCharacteristicListBinding implements ViewBinding {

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
    public final AppCompatImageView fourthImage;

    @NonNull
    public final AppCompatEditText editText;

    @NonNull
    public final View divider;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Takes nine positional parameters, four of them AppCompatImageView. Only bind calls this,
     * after all eight lookups succeeded, so swapping same-typed arguments would compile yet bind
     * the wrong images.
     */
    private FragmentSellingCharacteristicListBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView firstImage, @NonNull RecyclerView recyclerView, @NonNull AppCompatImageView secondImage, @NonNull AppCompatImageView thirdImage, @NonNull AppCompatImageView fourthImage, @NonNull AppCompatEditText editText, @NonNull View divider, @NonNull AppCompatTextView titleText) {
        this.rootLayout = rootView;
        this.firstImage = firstImage;
        this.recyclerView = recyclerView;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.editText = editText;
        this.divider = divider;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentSellingCharacteristicListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null. The layout is inflated first and then
     * appended as parent's last child.
     */
    @NonNull
    public static FragmentSellingCharacteristicListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_selling_characteristic_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts an already inflated tree. rootView must be a ConstraintLayout and must contain all
     * eight IDs somewhere below it.
     */
    @NonNull
    public static FragmentSellingCharacteristicListBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.first_image;
            AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, R.id.first_image);
            if (firstImage != null) {
                id = R.id.recycler_view_fragment_selling_characteristic_list;
                // This list ID differs from the one in FragmentSellingCategoryListBinding, while
                // the image, divider and title IDs are shared with it.
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view_fragment_selling_characteristic_list);
                if (recyclerView != null) {
                    id = R.id.second_image_fragment_selling_characteristic_list;
                    AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, R.id.second_image_fragment_selling_characteristic_list);
                    if (secondImage != null) {
                        // Here image_view feeds thirdImage, while the category list binding stores
                        // the same ID as secondImage.
                        id = R.id.image_view;
                        AppCompatImageView thirdImage = ViewBindings.findChildViewById(rootView, R.id.image_view);
                        if (thirdImage != null) {
                            // An ID carrying the category list's name is reused here and stored as
                            // fourthImage, so this layout must define that ID too.
                            id = R.id.third_image_fragment_selling_category_list;
                            AppCompatImageView fourthImage = ViewBindings.findChildViewById(rootView, R.id.third_image_fragment_selling_category_list);
                            if (fourthImage != null) {
                                // The text input is looked up after all four images. If it is
                                // missing, id names the edit text, and the divider and title are
                                // not searched.
                                id = R.id.edit_text_fragment_selling_characteristic_list;
                                AppCompatEditText editText = ViewBindings.findChildViewById(rootView, R.id.edit_text_fragment_selling_characteristic_list);
                                if (editText != null) {
                                    id = R.id.divider;
                                    View view = ViewBindings.findChildViewById(rootView, R.id.divider);
                                    if (view != null) {
                                        id = R.id.title_text;
                                        AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
                                        if (titleText != null) {
                                            // Reached only with eight non-null views. The root
                                            // cast here throws ClassCastException if the layout's
                                            // root is not a ConstraintLayout.
                                            return new FragmentSellingCharacteristicListBinding((ConstraintLayout) rootView, firstImage, recyclerView, secondImage, thirdImage, fourthImage, editText, view, titleText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName expands the numeric ID to its package:type/entry form, so the message
        // names the missing view, for example the edit text ID when that lookup returned null.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
