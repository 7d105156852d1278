/*
 * Gives typed references to the views of the add-card payment-methods layout, whose root is a
 * LinearLayoutCompat: an error-state include, a WebView, an inner LinearLayoutCompat and a loader
 * include. bind looks up each child by ID, wraps both includes in their own bindings and throws
 * naming the first missing ID. The inflate overloads create the tree and pass its root to bind.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentPaymentMethodsAddCardBinding implements ViewBinding {

    /**
     * A separate LinearLayoutCompat found under its own ID, not the root.
     */
    @NonNull
    public final LinearLayoutCompat container;

    @NonNull
    public final ClubRPayErrorStateBinding errorState;

    @NonNull
    public final LoaderBinding loader;

    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final WebView webView;

    /**
     * The two LinearLayoutCompat parameters are told apart only by position: the first is the root
     * and the fourth is the inner container.
     */
    private FragmentPaymentMethodsAddCardBinding(@NonNull LinearLayoutCompat linearLayoutCompat, @NonNull ClubRPayErrorStateBinding clubRPayErrorStateBinding, @NonNull WebView webView, @NonNull LinearLayoutCompat linearLayoutCompat2, @NonNull LoaderBinding loaderBinding) {
        this.rootView = linearLayoutCompat;
        this.errorState = clubRPayErrorStateBinding;
        this.webView = webView;
        this.container = linearLayoutCompat2;
        this.loader = loaderBinding;
    }

    @NonNull
    public static FragmentPaymentMethodsAddCardBinding bind(@NonNull View view) {
        int i = R.id.error_state;
        View viewFindViewById = ViewBindings.findChildViewById(view, R.id.error_state);
        if (viewFindViewById != null) {
            // The error-state include is bound immediately after it is found. The loader include
            // at the end is bound only once every lookup has succeeded.
            ClubRPayErrorStateBinding clubRPayErrorStateBindingBind = ClubRPayErrorStateBinding.bind(viewFindViewById);
            i = R.id.web_view;
            WebView webView = (WebView) ViewBindings.findChildViewById(view, R.id.web_view);
            if (webView != null) {
                i = R.id.linear_layout_fragment_club_r_pay_virtual_card_webview;
                LinearLayoutCompat linearLayoutCompat = (LinearLayoutCompat) ViewBindings.findChildViewById(view, R.id.linear_layout_fragment_club_r_pay_virtual_card_webview);
                if (linearLayoutCompat != null) {
                    i = R.id.loader;
                    View viewFindViewById2 = ViewBindings.findChildViewById(view, R.id.loader);
                    if (viewFindViewById2 != null) {
                        // A root that is not a LinearLayoutCompat makes this cast throw
                        // ClassCastException after all lookups have passed.
                        return new FragmentPaymentMethodsAddCardBinding((LinearLayoutCompat) view, clubRPayErrorStateBindingBind, webView, linearLayoutCompat, LoaderBinding.bind(viewFindViewById2));
                    }
                }
            }
        }
        // i holds the ID being looked up when the chain stopped, for example web_view if the error
        // state exists but the WebView does not.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static FragmentPaymentMethodsAddCardBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentPaymentMethodsAddCardBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Always inflated unattached so bind gets the root; when z is true it is added to
        // viewGroup, which must then be non-null.
        View inflate = layoutInflater.inflate(R.layout.fragment_payment_methods_add_card, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
