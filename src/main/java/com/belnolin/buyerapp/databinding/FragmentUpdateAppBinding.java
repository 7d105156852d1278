/*
 * Binds the update-app layout: a LinearLayoutCompat root with a logo, title, message, scroll view,
 * update and later buttons, and a close image. inflate builds the tree from
 * R.layout.fragment_update_app and delegates to bind. bind checks seven child IDs in order and
 * throws a NullPointerException naming the first that is absent. The private constructor then
 * stores each found view in a final field, so these references are fixed for the binding's
 * lifetime.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class FragmentUpdateAppBinding implements ViewBinding {

    @NonNull private final LinearLayoutCompat rootLayout;

    @NonNull public final AppCompatImageView btnClose;
    @NonNull public final AppCompatTextView appUpdateTitle;
    @NonNull public final AppCompatButton btnUpdate;
    @NonNull public final AppCompatImageView appUpdateLogo;
    @NonNull public final AppCompatButton btnLaterUpdate;
    @NonNull public final AppCompatTextView appUpdateMessage;
    @NonNull public final ScrollView appUpdateScroll;

    /**
     * bind must follow this argument order (logo, title, update, close, later, message, scroll),
     * not the field order. Three pairs share a type: appUpdateLogo and btnClose are both
     * AppCompatImageView, btnUpdate and btnLaterUpdate are both AppCompatButton, and
     * appUpdateTitle and appUpdateMessage are both AppCompatTextView. Swapping the members of a
     * pair in the call compiles, and a listener a caller sets on btnClose would then land on the
     * logo.
     */
    private FragmentUpdateAppBinding(
            @NonNull LinearLayoutCompat rootLayout,
            @NonNull AppCompatImageView appUpdateLogo,
            @NonNull AppCompatTextView appUpdateTitle,
            @NonNull AppCompatButton btnUpdate,
            @NonNull AppCompatImageView btnClose,
            @NonNull AppCompatButton btnLaterUpdate,
            @NonNull AppCompatTextView appUpdateMessage,
            @NonNull ScrollView appUpdateScroll) {
        this.rootLayout = rootLayout;
        this.appUpdateLogo = appUpdateLogo;
        this.appUpdateTitle = appUpdateTitle;
        this.btnUpdate = btnUpdate;
        this.btnClose = btnClose;
        this.btnLaterUpdate = btnLaterUpdate;
        this.appUpdateMessage = appUpdateMessage;
        this.appUpdateScroll = appUpdateScroll;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentUpdateAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentUpdateAppBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true and a null parent, parent.addView throws NullPointerException,
        // so callers that attach must supply the parent.
        View root = inflater.inflate(R.layout.fragment_update_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookup order is logo, title, update, close, later, message, scroll, and the first absent
     * ID stops binding. For example, a layout missing both btn_update and app_update_scroll
     * reports only btn_update, since the scroll lookup is never reached.
     */
    @NonNull
    public static FragmentUpdateAppBinding bind(@NonNull View view) {
        int id = R.id.app_update_logo;
        AppCompatImageView appUpdateLogo = ViewBindings.findChildViewById(view, id);
        if (appUpdateLogo == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.app_update_title;
        AppCompatTextView appUpdateTitle = ViewBindings.findChildViewById(view, id);
        if (appUpdateTitle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.btn_update;
        AppCompatButton btnUpdate = ViewBindings.findChildViewById(view, id);
        if (btnUpdate == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.btn_close;
        AppCompatImageView btnClose = ViewBindings.findChildViewById(view, id);
        if (btnClose == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.btn_later_update;
        AppCompatButton btnLaterUpdate = ViewBindings.findChildViewById(view, id);
        if (btnLaterUpdate == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.app_update_message;
        AppCompatTextView appUpdateMessage = ViewBindings.findChildViewById(view, id);
        if (appUpdateMessage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        id = R.id.app_update_scroll;
        ScrollView appUpdateScroll = ViewBindings.findChildViewById(view, id);
        if (appUpdateScroll == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        // The root must be a LinearLayoutCompat. A plain LinearLayout root is not one, so it would
        // throw ClassCastException here after every lookup had passed.
        return new FragmentUpdateAppBinding((LinearLayoutCompat) view, appUpdateLogo, appUpdateTitle, btnUpdate, btnClose, btnLaterUpdate, appUpdateMessage, appUpdateScroll);
    }
}
