/*
 * Binds the web view, close button and included loader of fragment_crew_event_web_view to fields.
 * inflate builds the tree and passes its root to bind, which returns an instance only after all
 * three ids resolve and otherwise throws naming the first missing id. The loader is held as its
 * own LoaderBinding.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class FragmentCrewEventWebViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final LoaderBinding loader;

    @NonNull
    public final WebView webView;

    private FragmentCrewEventWebViewBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView closeButton, @NonNull LoaderBinding loader,
            @NonNull WebView webView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.loader = loader;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCrewEventWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the root gets no layout parameters from a container
        // and nothing is attached; the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCrewEventWebViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_crew_event_web_view, parent, false);
        if (attachToParent) {
            // Only reached when attachToParent is true; a null parent here throws, so the
            // three-argument form needs a parent whenever it asks to attach.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCrewEventWebViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup order is web view, close button, loader, so a layout lacking both the web
            // view and the loader reports only the web view id.
            id = R.id.web_view_fragment_crew_event_web_view;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.close_button_fragment_crew_event_web_view;
            AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.loader;
            View loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            // The included loader is wrapped by its own binding once its root view is found; a
            // failure in that call leaves bind before the constructor runs.
            LoaderBinding binding_loader = LoaderBinding.bind(loader);

            return new FragmentCrewEventWebViewBinding((ConstraintLayout) rootView, closeButton,
                    binding_loader, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
