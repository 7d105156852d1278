/*
 * Wraps the notification layout, whose root is a NotificationView with no child views tracked.
 * inflate builds it from R.layout.notification, and bind checks the root for null and casts it.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.belnolin.buyerapp.R;
import com.belnolin.buyerapp.common.view.notification.NotificationView;

public final class NotificationBinding implements ViewBinding {
    private final NotificationView rootView;

    @Override
    public NotificationView getRoot() {
        return this.rootView;
    }

    private NotificationBinding(NotificationView rootView2) {
        this.rootView = rootView2;
    }

    public static NotificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.notification, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static NotificationBinding bind(View rootView2) {
        if (rootView2 != null) {
            // A root that is not a NotificationView throws ClassCastException here; otherwise
            // getRoot returns that same view for callers to configure.
            return new NotificationBinding((NotificationView) rootView2);
        }
        throw new NullPointerException("rootView");
    }
}
