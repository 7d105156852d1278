/*
 * Binds the purchase details layout: a ConstraintLayout root holding a loader, a NestedScrollView,
 * a SwipeRefreshLayout, a WebView and a reinsurance message. The loader and the reinsurance
 * message are wrapped in their own binding classes, built from the container views found here, so
 * callers reach their inner views through those nested bindings. bind checks the five ids in order
 * and throws at the first one that is absent, so a partly built binding is never returned.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Implementation of the [ViewBinding] for the [R.layout.fragment_purchase_details] layout.
 */
public final class FragmentPurchaseDetailsBinding implements ViewBinding {
    /**
     * The root layout.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * The loader.
     */
    @NonNull
    public final LoaderBinding loader;

    /**
     * The NestedScrollView.
     */
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * The SwipeRefresh.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    /**
     * The WebView.
     */
    @NonNull
    public final WebView webView;

    /**
     * The reinsuranceMessage layout.
     */
    @NonNull
    public final ReinsuranceMessageBinding reinsuranceMessage;

    /**
     * Stores the nested bindings, not their container views.
     */
    private FragmentPurchaseDetailsBinding(@NonNull ConstraintLayout root, @NonNull LoaderBinding loader, @NonNull NestedScrollView scrollView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull WebView webView, @NonNull ReinsuranceMessageBinding reinsuranceMessage) {
        this.root = root;
        this.loader = loader;
        this.scrollView = scrollView;
        this.swipeRefresh = swipeRefresh;
        this.webView = webView;
        this.reinsuranceMessage = reinsuranceMessage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPurchaseDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPurchaseDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false keeps the attach step in this method's hands.
        View root = inflater.inflate(R.layout.fragment_purchase_details, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPurchaseDetailsBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the constructor and reaches the throw, with id holding
        // the lookup that failed.
        missingId:
        {
            id = R.id.loader_fragment_purchase_details;
            View loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }
            // Only the container view is found here; LoaderBinding.bind resolves its children, and
            // if it throws, the later lookups never run.
            LoaderBinding binding_loader = LoaderBinding.bind(loader);

            id = R.id.scroll_view_fragment_purchase_details;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // Lookups run in this order, so if both the scroll view and this view were missing,
            // only the scroll view's id would appear in the message.
            id = R.id.swipe_refresh;
            SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
            if (swipeRefresh == null) {
                break missingId;
            }

            id = R.id.web_view_fragment_purchase_details;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            id = R.id.reinsurance_message;
            View reinsuranceMessage = ViewBindings.findChildViewById(rootView, id);
            if (reinsuranceMessage == null) {
                break missingId;
            }
            // As with the loader, the nested binding is built from the container view found just
            // above.
            ReinsuranceMessageBinding binding_reinsuranceMessage = ReinsuranceMessageBinding.bind(reinsuranceMessage);

            // The top view must be a ConstraintLayout, or the cast throws ClassCastException.
            return new FragmentPurchaseDetailsBinding((ConstraintLayout) rootView, binding_loader, scrollView, swipeRefresh, webView, binding_reinsuranceMessage);
        }
        // getResourceName turns the numeric id into a readable name, such as
        // package:id/web_view_fragment_purchase_details, for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
