/*
 * Binds the power supply block: a ConstraintLayout holding an icon and a text. Only bind exists,
 * so the view must already be inflated. It finds icon_power_supply and then text_power_supply and
 * returns the binding, or throws a NullPointerException naming the first of the two that is
 * missing.
 */
package com.belnolin.buyerapp.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class PowerSupplyBinding implements ViewBinding {
    public final AppCompatImageView icon;
    private final ConstraintLayout rootView;
    public final AppCompatTextView text;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private PowerSupplyBinding(ConstraintLayout rootView2, AppCompatImageView icon2, AppCompatTextView text2) {
        this.rootView = rootView2;
        this.icon = icon2;
        this.text = text2;
    }

    public static PowerSupplyBinding bind(View rootView2) {
        // i starts at the icon id and moves to the text id only after the icon is found, so a view
        // missing both reports icon_power_supply.
        int i = R.id.icon_power_supply;
        AppCompatImageView icon2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView2, R.id.icon_power_supply);
        if (icon2 != null) {
            i = R.id.text_power_supply;
            AppCompatTextView text2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView2, R.id.text_power_supply);
            if (text2 != null) {
                return new PowerSupplyBinding((ConstraintLayout) rootView2, icon2, text2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
