/*
 * Gives typed access to the views of the item_partner_seller_highlight_super_pro layout, whose
 * root is a LinearLayout. inflate builds the view tree without attaching it, optionally adds it to
 * the parent, and hands the root to bind. bind looks up five required children by id and either
 * returns a binding with every field filled or throws. After construction, callers only read the
 * public final fields or getRoot.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemPartnerSellerHighlightSuperProBinding implements ViewBinding {
    /**
     * Holds the same LinearLayout object as root, because bind casts rootView once and passes that
     * object for both.
     */
    public final LinearLayout layout;
    private final LinearLayout root;
    public final AppCompatImageView firstImage;
    public final AppCompatImageView secondImage;
    public final AppCompatTextView firstText;
    public final AppCompatTextView secondText;
    public final AppCompatTextView thirdText;

    private ItemPartnerSellerHighlightSuperProBinding(LinearLayout rootView, LinearLayout layout, AppCompatImageView firstImage, AppCompatImageView secondImage, AppCompatTextView firstText, AppCompatTextView secondText, AppCompatTextView thirdText) {
        this.root = rootView;
        this.layout = layout;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    /**
     * The cast of rootView to LinearLayout runs before any child lookup, so a root of another type
     * fails with ClassCastException instead of the missing-view message.
     */
    public static ItemPartnerSellerHighlightSuperProBinding bind(View rootView) {
        LinearLayout layout = (LinearLayout) rootView;
        // i is set to each id just before that id is looked up, so the throw below names the
        // lookup that failed. For example, if the first image is found but the second is not, i
        // holds order_partner_shop_arrow when control reaches the throw.
        int i = R.id.first_image_item_partner_seller_highlight_super_pro;
        AppCompatImageView firstImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.first_image_item_partner_seller_highlight_super_pro);
        if (firstImage != null) {
            i = R.id.order_partner_shop_arrow;
            AppCompatImageView secondImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.order_partner_shop_arrow);
            if (secondImage != null) {
                i = R.id.order_partner_showmore;
                AppCompatTextView firstText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.order_partner_showmore);
                if (firstText != null) {
                    i = R.id.second_text_item_partner_seller_highlight_super_pro;
                    AppCompatTextView secondText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.second_text_item_partner_seller_highlight_super_pro);
                    if (secondText != null) {
                        i = R.id.third_text_item_partner_seller_highlight_super_pro;
                        AppCompatTextView thirdText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, R.id.third_text_item_partner_seller_highlight_super_pro);
                        if (thirdText != null) {
                            // This is reached only when all five lookups returned non-null. Each
                            // found view is also cast to its field type, so a view with the right
                            // id but the wrong class throws ClassCastException.
                            return new ItemPartnerSellerHighlightSuperProBinding((LinearLayout) rootView, layout, firstImage, secondImage, firstText, secondText, thirdText);
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id kept in i into its resource name for the exception
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

    /**
     * Inflates with attachToRoot false, so parent only supplies layout parameters, and then adds
     * the view by hand if attachToParent is set. parent must be non-null in that case, since
     * addView is called on it.
     */
    public static ItemPartnerSellerHighlightSuperProBinding inflate(LayoutInflater
                                                                                           inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_partner_seller_highlight_super_pro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
