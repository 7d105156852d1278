/*
 * Binds the super-points details layout, a LinearLayout root holding one required RecyclerView,
 * and exposes both through final fields. inflate builds the tree from
 * R.layout.fragment_super_points_details and hands it to bind. If points_list is absent, bind
 * throws a NullPointerException naming that ID.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentSuperPointsDetailsBinding implements ViewBinding {

    @NonNull private final LinearLayout rootLayout;

    @NonNull public final RecyclerView pointsList;

    private FragmentSuperPointsDetailsBinding(@NonNull LinearLayout rootLayout,
                                              @NonNull RecyclerView pointsList) {
        this.rootLayout = rootLayout;
        this.pointsList = pointsList;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentSuperPointsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSuperPointsDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent,
                                                            boolean attachToParent) {
        // Passing parent with attachToRoot false gives the root layout params from the parent
        // without attaching it. Attachment happens only through the explicit addView below, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_super_points_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSuperPointsDetailsBinding bind(@NonNull View view) {
        int id = R.id.points_list;
        RecyclerView pointsList = ViewBindings.findChildViewById(view, id);
        if (pointsList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The root must be a LinearLayout, or this cast throws ClassCastException even though the
        // list was found.
        return new FragmentSuperPointsDetailsBinding((LinearLayout) view, pointsList);
    }
}
