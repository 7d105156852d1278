/*
 * Binds the warranty detail layout, whose root is a single AppCompatTextView that also serves as
 * warrantyText. inflate builds it from item_warranty_detail, and bind wraps it after checking only
 * that the root is not null.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;

public final class ItemWarrantyDetailBinding implements ViewBinding {
    private final AppCompatTextView rootView;
    public final AppCompatTextView warrantyText;

    @Override
    public AppCompatTextView getRoot() {
        return this.rootView;
    }

    private ItemWarrantyDetailBinding(AppCompatTextView rootView2, AppCompatTextView warrantyText2) {
        this.rootView = rootView2;
        this.warrantyText = warrantyText2;
    }

    public static ItemWarrantyDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_warranty_detail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ItemWarrantyDetailBinding bind(View rootView2) {
        if (rootView2 != null) {
            // Both constructor arguments are this one cast view, so text set through warrantyText
            // changes the same view that getRoot returns.
            AppCompatTextView appCompatTextView = (AppCompatTextView) rootView2;
            return new ItemWarrantyDetailBinding(appCompatTextView, appCompatTextView);
        }
        throw new NullPointerException("rootView");
    }
}
