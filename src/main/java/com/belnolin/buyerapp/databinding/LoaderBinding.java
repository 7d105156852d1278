/*
 * Binds the loader layout: a LinearLayout root that is also the loader field. inflate builds it
 * from R.layout.loader, and bind wraps it after a null check with no child searches.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

public final class LoaderBinding implements ViewBinding {
    public final LinearLayout loader;
    private final LinearLayout rootView;

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    private LoaderBinding(LinearLayout rootView2, LinearLayout loader2) {
        this.rootView = rootView2;
        this.loader = loader2;
    }

    public static LoaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.loader, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static LoaderBinding bind(View rootView2) {
        if (rootView2 != null) {
            // A null root fails above with the message rootView; a root that is not a LinearLayout
            // fails here with ClassCastException.
            LinearLayout linearLayout = (LinearLayout) rootView2;
            return new LoaderBinding(linearLayout, linearLayout);
        }
        throw new NullPointerException("rootView");
    }
}
