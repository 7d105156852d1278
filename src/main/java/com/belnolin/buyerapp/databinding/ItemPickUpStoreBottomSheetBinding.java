/*
 * Gives typed access to the item_pick_up_store_bottom_sheet layout, whose root is a
 * ConstraintLayout holding a pin image and three text views. bind finds the children by id in a
 * fixed order and throws, naming the first id it cannot find. inflate builds the view tree,
 * attaches it when asked, and passes it to bind.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class ItemPickUpStoreBottomSheetBinding implements ViewBinding {
    private final ConstraintLayout root;
    /**
     * Declared as plain ImageView, so any ImageView subclass with the pin id passes the cast in
     * bind. The text fields are likewise declared as plain TextView.
     */
    public final ImageView pinIcon;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;

    private ItemPickUpStoreBottomSheetBinding(ConstraintLayout rootView, ImageView pinIcon, TextView firstText, TextView secondText, TextView thirdText) {
        this.root = rootView;
        this.pinIcon = pinIcon;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    public static ItemPickUpStoreBottomSheetBinding bind(View rootView) {
        // The inflated layout must contain a view with the pin id, or bind fails here.
        int i = R.id.pin;
        ImageView pinIcon = (ImageView) ViewBindings.findChildViewById(rootView, R.id.pin);
        if (pinIcon != null) {
            // Each text lookup runs only after the previous view was found, and i moves forward
            // with it. For example, if the second text is absent, i equals
            // second_text_item_pick_up_store_bottom_sheet when the throw runs.
            i = R.id.first_text_item_pick_up_store_bottom_sheet;
            TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, R.id.first_text_item_pick_up_store_bottom_sheet);
            if (firstText != null) {
                i = R.id.second_text_item_pick_up_store_bottom_sheet;
                TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, R.id.second_text_item_pick_up_store_bottom_sheet);
                if (secondText != null) {
                    i = R.id.third_text_item_pick_up_store_bottom_sheet;
                    TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, R.id.third_text_item_pick_up_store_bottom_sheet);
                    if (thirdText != null) {
                        // The root is cast to ConstraintLayout here, after all four lookups. A
                        // root of another type throws ClassCastException only when the children
                        // are all present.
                        return new ItemPickUpStoreBottomSheetBinding((ConstraintLayout) rootView, pinIcon, firstText, secondText, thirdText);
                    }
                }
            }
        }
        // This is the shared failure exit. getResourceName converts the int in i into the resource
        // name shown in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * parent is used for layout parameters during detached inflation. It must be non-null when
     * attachToParent is true, because addView is then called on it.
     */
    public static ItemPickUpStoreBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup
            parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_pick_up_store_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
