/*
 * Binds the back button, web view, content ViewFlipper and included loader of
 * fragment_energy_index to fields. inflate builds the tree and hands its root to bind. bind finds
 * the back button, web view, flipper and then the loader, wraps the loader in its own binding, and
 * only then constructs the instance, throwing with the first missing id otherwise.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentEnergyIndexBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView backButton;

    /**
     * The flipper and the web view are each resolved from the root on their own, so bind does not
     * check whether the web view sits inside the flipper.
     */
    @NonNull
    public final ViewFlipper contentFlipper;

    /**
     * A LoaderBinding rather than a view, found under the same id, loader, that the crew event web
     * view layout uses; each search is limited to its own root.
     */
    @NonNull
    public final LoaderBinding loader;

    @NonNull
    public final WebView webView;

    private FragmentEnergyIndexBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView backButton, @NonNull ViewFlipper contentFlipper,
            @NonNull LoaderBinding loader, @NonNull WebView webView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.contentFlipper = contentFlipper;
        this.loader = loader;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEnergyIndexBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEnergyIndexBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_energy_index, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a layout missing a view throws with the root already
        // attached to the parent.
        return bind(root);
    }

    @NonNull
    public static FragmentEnergyIndexBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.back_button;
            AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.web_view_fragment_energy_index;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.content_flipper;
            ViewFlipper contentFlipper = ViewBindings.findChildViewById(rootView, id);
            if (contentFlipper == null) {
                break missingId;
            }

            id = R.id.loader;
            View loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            // A failure inside LoaderBinding.bind propagates out of this method before the
            // constructor runs.
            LoaderBinding binding_loader = LoaderBinding.bind(loader);

            return new FragmentEnergyIndexBinding((ConstraintLayout) rootView, backButton,
                    contentFlipper, binding_loader, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
