/*
 * Binds the title, close image and operator list of fragment_economic_operator_bottom_sheet to
 * fields. inflate creates the tree and passes its root to bind. bind resolves the title, the close
 * image and the list in that order and builds the instance only when all three exist; otherwise it
 * throws with the first missing id's name.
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

public final class FragmentEconomicOperatorBottomSheetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from id image_view, so a search of the layout for a close_button id will not find this
     * view.
     */
    @NonNull
    public final AppCompatImageView closeButton;

    /**
     * Bound from id recycler_view, the same id name the distance filter layout uses; lookups are
     * scoped to this binding's root, so the two do not clash.
     */
    @NonNull
    public final RecyclerView operatorList;

    @NonNull
    public final AppCompatTextView titleText;

    private FragmentEconomicOperatorBottomSheetBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView closeButton, @NonNull RecyclerView operatorList,
            @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.operatorList = operatorList;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEconomicOperatorBottomSheetBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With a null parent, the root gets no parent-derived layout parameters and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEconomicOperatorBottomSheetBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_economic_operator_bottom_sheet, parent,
                false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEconomicOperatorBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The title is checked first, so a layout missing the title reports it even when the
            // other two views are also gone.
            id = R.id.title_text_fragment_economic_operator_bottom_sheet;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.image_view;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView operatorList = ViewBindings.findChildViewById(rootView, id);
            if (operatorList == null) {
                break missingId;
            }

            return new FragmentEconomicOperatorBottomSheetBinding((ConstraintLayout) rootView,
                    closeButton, operatorList, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
