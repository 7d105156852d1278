package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

/**
 * Binding of the merge layout title_toolbar: the title TextView of CustomToolbar. rootView is the
 * toolbar it is merged into.
 */
public final class TitleToolbarBinding implements ViewBinding {
    public final TextView titleToolbar;
    private final View rootView;

    @Override
    public View getRoot() {
        return this.rootView;
    }

    private TitleToolbarBinding(View rootView2, TextView titleToolbar2) {
        this.rootView = rootView2;
        this.titleToolbar = titleToolbar2;
    }

    public static TitleToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent != null) {
            inflater.inflate(2131559170, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    public static TitleToolbarBinding bind(View rootView2) {
        int i = R.id.title_toolbar;
        TextView titleToolbar2 = (TextView) ViewBindings.findChildViewById(rootView2, i);
        if (titleToolbar2 != null) {
            return new TitleToolbarBinding(rootView2, titleToolbar2);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
