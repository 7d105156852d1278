/*
 * Binds the views of the item_wallet_need_help layout so that callers reach its image and text
 * without doing their own lookups. inflate builds the layout and hands the new view to bind. bind
 * finds both children by id and throws a NullPointerException naming the first id it cannot find.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belnolin.buyerapp.R;

public final class ItemWalletNeedHelpBinding implements ViewBinding {
    public final ImageView image;
    private final ConstraintLayout rootView;
    public final TextView text;

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private ItemWalletNeedHelpBinding(ConstraintLayout rootView2, ImageView image2, TextView text2) {
        this.rootView = rootView2;
        this.image = image2;
        this.text = text2;
    }

    /**
     * Inflates with attach set to false, then adds the view by hand only when attachToParent is
     * true; in that case parent must not be null or addView fails.
     */
    public static ItemWalletNeedHelpBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.item_wallet_need_help, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ItemWalletNeedHelpBinding bind(View rootView2) {
        // i holds the id being searched, so the exception below names the child that was missing
        // first. The image is checked before the text, so a view lacking both reports image.
        int i = R.id.image;
        ImageView image2 = (ImageView) ViewBindings.findChildViewById(rootView2, R.id.image);
        if (image2 != null) {
            i = R.id.text_item_wallet_need_help;
            TextView text2 = (TextView) ViewBindings.findChildViewById(rootView2, R.id.text_item_wallet_need_help);
            if (text2 != null) {
                return new ItemWalletNeedHelpBinding((ConstraintLayout) rootView2, image2, text2);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
