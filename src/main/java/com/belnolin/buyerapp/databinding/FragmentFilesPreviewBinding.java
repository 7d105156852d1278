/*
 * Binds the close image, ViewPager2 and TabLayout of fragment_files_preview to fields. inflate
 * builds the tree and passes its root to bind, which checks the close button, pager and tabs in
 * that order and throws with the first missing id's name, so every instance holds all three.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.belnolin.buyerapp.R;

public final class FragmentFilesPreviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView closeButton;

    /**
     * The pager and the tabs are found independently, and bind does not connect them to each
     * other.
     */
    @NonNull
    public final ViewPager2 filesPager;

    @NonNull
    public final TabLayout tabs;

    private FragmentFilesPreviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView closeButton, @NonNull ViewPager2 filesPager,
            @NonNull TabLayout tabs) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.filesPager = filesPager;
        this.tabs = tabs;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFilesPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is created without parent layout parameters and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFilesPreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_files_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFilesPreviewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.close_button_fragment_files_preview;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.files_pager;
            ViewPager2 filesPager = ViewBindings.findChildViewById(rootView, id);
            if (filesPager == null) {
                break missingId;
            }

            // The tabs come last, so reaching this lookup means the close image and the pager
            // already resolved.
            id = R.id.tabs_fragment_files_preview;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            // The cast assumes the layout's root element is a ConstraintLayout.
            return new FragmentFilesPreviewBinding((ConstraintLayout) rootView, closeButton,
                    filesPager, tabs);
        }
        // getResourceName gives the id's full resource name for the message, and itself throws
        // Resources.NotFoundException if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
