/*
 * Binds the separator layout, whose root view is itself the separator, so both fields hold the
 * same View. inflate builds it from layout_separator, and bind only checks for null.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

public final class LayoutSeparatorBinding implements ViewBinding {
    private final View rootView;
    public final View separator;

    @Override
    public View getRoot() {
        return this.rootView;
    }

    private LayoutSeparatorBinding(View rootView2, View separator2) {
        this.rootView = rootView2;
        this.separator = separator2;
    }

    public static LayoutSeparatorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.layout_separator, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static LayoutSeparatorBinding bind(View rootView2) {
        if (rootView2 != null) {
            // No cast is made because both fields are typed View, so any root view is accepted as
            // long as it is not null.
            return new LayoutSeparatorBinding(rootView2, rootView2);
        }
        throw new NullPointerException("rootView");
    }
}
