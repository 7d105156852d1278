/*
 * Binds the icon info block: a ConstraintLayout holding a title text, an icon and a second text.
 * Only bind is offered, so callers pass a view that is already inflated. It finds the three
 * children in order and throws a NullPointerException naming the first id that is absent.
 */
package com.belnolin.buyerapp.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class LayoutIconInfoBlockBinding implements ViewBinding {
    public final AppCompatImageView icon;
    private final ConstraintLayout rootView;
    /**
     * subtitle is filled from the view with id title_text, so layout edits must keep that id on
     * the second text for this field to bind.
     */
    public final AppCompatTextView subtitle;
    public final AppCompatTextView title;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private LayoutIconInfoBlockBinding(ConstraintLayout rootView2, AppCompatTextView title2, AppCompatImageView icon2, AppCompatTextView subtitle2) {
        this.rootView = rootView2;
        this.title = title2;
        this.icon = icon2;
        this.subtitle = subtitle2;
    }

    public static LayoutIconInfoBlockBinding bind(View rootView2) {
        // The search order is title, icon, title_text. i is updated before each search, so the
        // error names the lookup that stopped the chain.
        int i = R.id.title_layout_icon_info_block;
        AppCompatTextView title2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView2, R.id.title_layout_icon_info_block);
        if (title2 != null) {
            i = R.id.icon_layout_icon_info_block;
            AppCompatImageView icon2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView2, R.id.icon_layout_icon_info_block);
            if (icon2 != null) {
                i = R.id.title_text;
                AppCompatTextView subtitle2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView2, R.id.title_text);
                if (subtitle2 != null) {
                    return new LayoutIconInfoBlockBinding((ConstraintLayout) rootView2, title2, icon2, subtitle2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
