/*
 * Binds the value-list layout: a LinearLayout root with a Toolbar and a RecyclerView, both
 * required. inflate builds the tree from R.layout.fragment_value_list and delegates to bind. bind
 * finds toolbar first and values_list second, and throws a NullPointerException with the resource
 * name of the first one that is absent.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentValueListBinding implements ViewBinding {

    @NonNull private final LinearLayout rootLayout;

    @NonNull public final Toolbar toolbar;
    @NonNull public final RecyclerView valuesList;

    private FragmentValueListBinding(@NonNull LinearLayout rootLayout,
                                     @NonNull Toolbar toolbar,
                                     @NonNull RecyclerView valuesList) {
        this.rootLayout = rootLayout;
        this.toolbar = toolbar;
        this.valuesList = valuesList;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * Same as inflate(inflater, null, false): no parent is used, so the returned root is detached
     * and the caller must add it to a container.
     */
    @NonNull
    public static FragmentValueListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentValueListBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The parent is passed even when not attaching, so the inflater can build layout params
        // for the root from it.
        View root = inflater.inflate(R.layout.fragment_value_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentValueListBinding bind(@NonNull View view) {
        // R.id.toolbar is also looked up by the two-factor binding. The search here covers only
        // descendants of this view, so a toolbar elsewhere in the window is never returned.
        int id = R.id.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(view, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.values_list;
        RecyclerView valuesList = ViewBindings.findChildViewById(view, id);
        if (valuesList == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The root must be a LinearLayout, or the cast throws ClassCastException after both
        // children were found.
        return new FragmentValueListBinding((LinearLayout) view, toolbar, valuesList);
    }
}
