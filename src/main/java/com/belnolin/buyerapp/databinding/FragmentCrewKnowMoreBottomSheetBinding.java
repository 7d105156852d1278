/*
 * Binds the close image and the RecyclerView list of fragment_crew_know_more_bottom_sheet to
 * fields. inflate creates the tree, and bind checks both ids before building the instance,
 * throwing with the missing id's name otherwise.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentCrewKnowMoreBottomSheetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final RecyclerView itemList;

    private FragmentCrewKnowMoreBottomSheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView closeButton, @NonNull RecyclerView itemList) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.itemList = itemList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCrewKnowMoreBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent, so nothing is attached and the caller decides where the
        // root goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCrewKnowMoreBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the new root itself, which is what bind
        // expects; with true it would return the parent instead.
        View root = inflater.inflate(R.layout.fragment_crew_know_more_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCrewKnowMoreBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // close_button is checked before item_list, so when both are absent only close_button
            // is named.
            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.item_list;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }

            // The cast assumes the sheet's root element is a ConstraintLayout.
            return new FragmentCrewKnowMoreBottomSheetBinding((ConstraintLayout) rootView,
                    closeButton, itemList);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
