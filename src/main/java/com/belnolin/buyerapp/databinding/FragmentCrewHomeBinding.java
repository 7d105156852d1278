/*
 * Binds fragment_crew_home, whose root is a ViewFlipper, to a fragment container and to two
 * included layouts, an error layout and a toolbar, each wrapped in its own binding. inflate hands
 * the new root to bind. bind resolves the container, then the error layout, then the toolbar, and
 * throws naming the first one that is missing.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentCrewHomeBinding implements ViewBinding {
    /**
     * Typed as ViewFlipper because bind casts the root to it, so getRoot gives callers the flipper
     * API without a cast.
     */
    @NonNull
    private final ViewFlipper rootView;

    @NonNull
    public final ErrorLayoutBinding errorLayout;

    /**
     * Bound from id container, not from an id matching the field name; renaming the field has no
     * effect on the lookup.
     */
    @NonNull
    public final FragmentContainerView fragmentContainer;

    @NonNull
    public final ToolbarDefaultBinding toolbar;

    private FragmentCrewHomeBinding(@NonNull ViewFlipper rootView,
            @NonNull ErrorLayoutBinding errorLayout,
            @NonNull FragmentContainerView fragmentContainer, @NonNull ToolbarDefaultBinding toolbar) {
        this.rootView = rootView;
        this.errorLayout = errorLayout;
        this.fragmentContainer = fragmentContainer;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ViewFlipper getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCrewHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCrewHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_crew_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCrewHomeBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.error_layout_fragment_crew_home;
            View errorLayout = ViewBindings.findChildViewById(rootView, id);
            if (errorLayout == null) {
                break missingId;
            }
            // ErrorLayoutBinding.bind runs before the toolbar lookup, so anything it throws
            // surfaces ahead of a missing toolbar id.
            ErrorLayoutBinding binding_errorLayout = ErrorLayoutBinding.bind(errorLayout);

            id = R.id.toolbar_fragment_crew_home;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            ToolbarDefaultBinding binding_toolbar = ToolbarDefaultBinding.bind(toolbar);

            // The cast fails with a ClassCastException if the layout's root element is not a
            // ViewFlipper, even when all three ids resolved.
            return new FragmentCrewHomeBinding((ViewFlipper) rootView, binding_errorLayout,
                    fragmentContainer, binding_toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
