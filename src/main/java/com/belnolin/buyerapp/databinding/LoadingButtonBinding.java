/*
 * Binds the loading button layout, whose icon, label, progress bar and check icon are placed
 * directly into a host view. inflate adds those views to parent and then binds against parent, so
 * the host becomes the root returned by getRoot. bind searches the four children in order and
 * throws a NullPointerException naming the first missing id.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class LoadingButtonBinding implements ViewBinding {
    public final AppCompatImageView checkIcon;
    public final AppCompatImageView icon;
    public final AppCompatTextView label;
    public final ProgressBar progress;
    /**
     * Typed as View rather than a layout class, because bind stores whatever host it is given
     * without a cast.
     */
    private final View rootView;

    @Override
    public View getRoot() {
        return this.rootView;
    }

    private LoadingButtonBinding(View rootView2, AppCompatImageView icon2, AppCompatTextView label2, ProgressBar progress2, AppCompatImageView checkIcon2) {
        this.rootView = rootView2;
        this.icon = icon2;
        this.label = label2;
        this.progress = progress2;
        this.checkIcon = checkIcon2;
    }

    // The layout is a merge layout: it is inflated into the parent, which then serves as the root.
    public static LoadingButtonBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // The children need a parent to be added to, so a null parent throws NullPointerException
        // with the message parent.
        if (parent != null) {
            inflater.inflate(R.layout.loading_button, parent);
            return bind(parent);
        }
        throw new NullPointerException("parent");
    }

    public static LoadingButtonBinding bind(View rootView2) {
        // The search order is icon_loading_button, label, progress, checkIcon. A host lacking both
        // the label and the check icon reports only label.
        int i = R.id.icon_loading_button;
        AppCompatImageView icon2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView2, R.id.icon_loading_button);
        if (icon2 != null) {
            i = R.id.label;
            AppCompatTextView label2 = (AppCompatTextView) ViewBindings.findChildViewById(rootView2, R.id.label);
            if (label2 != null) {
                i = R.id.progress;
                ProgressBar progress2 = (ProgressBar) ViewBindings.findChildViewById(rootView2, R.id.progress);
                if (progress2 != null) {
                    i = R.id.checkIcon;
                    AppCompatImageView checkIcon2 = (AppCompatImageView) ViewBindings.findChildViewById(rootView2, R.id.checkIcon);
                    if (checkIcon2 != null) {
                        // The root is stored uncast, so any host view type works once all four
                        // children are found.
                        return new LoadingButtonBinding(rootView2, icon2, label2, progress2, checkIcon2);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
