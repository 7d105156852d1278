/*
 * Binds the sell item, a ConstraintLayout with a sell button, a price, several texts, an icon, a
 * FrameLayout container and two Barrier helpers. bind looks up nine children in a fixed order and
 * throws, naming the first missing id, before it builds anything. inflate creates the layout and
 * hands it to bind. Because every lookup must succeed, each instance has all nine fields non-null,
 * the Barriers included.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemProductDetailsSellBinding implements ViewBinding
{
    private final ConstraintLayout root;

    /**
     * A Barrier is a ConstraintLayout helper positioned at the edge of the views it references. It
     * is not a visible widget, but it still must exist with this id for bind to succeed.
     */
    public final Barrier topBarrier;

    public final AppCompatButton sellButton;

    public final AppCompatTextView priceText;

    public final AppCompatImageView icon;

    public final FrameLayout sellContainer;

    public final AppCompatTextView titleText;

    public final AppCompatTextView subtitleText;

    public final Barrier bottomBarrier;

    /**
     * Looked up by R.id.type_text, not by an id that matches this field's name.
     */
    public final AppCompatTextView footerText;

    private ItemProductDetailsSellBinding(ConstraintLayout rootView, Barrier topBarrier, AppCompatButton sellButton,
            AppCompatTextView priceText, AppCompatImageView icon, FrameLayout sellContainer,
            AppCompatTextView titleText, AppCompatTextView subtitleText, Barrier bottomBarrier,
            AppCompatTextView footerText)
    {
        root = rootView;
        this.topBarrier = topBarrier;
        this.sellButton = sellButton;
        this.priceText = priceText;
        this.icon = icon;
        this.sellContainer = sellContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bottomBarrier = bottomBarrier;
        this.footerText = footerText;
    }

    @Override
    public ConstraintLayout getRoot()
    {
        return root;
    }

    public static ItemProductDetailsSellBinding bind(View rootView)
    {
        // Set before each lookup, so it always names the child being searched for when a lookup
        // fails.
        int id;
        missingId:
        {
            // Lookup order is top barrier, button, price, icon, container, title, subtitle, bottom
            // barrier, then footer. The first absent child is the one reported.
            id = R.id.top_barrier;
            Barrier topBarrier = ViewBindings.findChildViewById(rootView, id);
            if (topBarrier != null)
            {
                id = R.id.sell_button;
                AppCompatButton sellButton = ViewBindings.findChildViewById(rootView, id);
                if (sellButton != null)
                {
                    // The price, icon, title and subtitle ids carry the layout's name as a suffix;
                    // the barriers, button and container use plain ids.
                    id = R.id.price_text_item_product_details_sell;
                    AppCompatTextView priceText = ViewBindings.findChildViewById(rootView, id);
                    if (priceText != null)
                    {
                        id = R.id.icon_item_product_details_sell;
                        AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
                        if (icon != null)
                        {
                            id = R.id.sell_container;
                            FrameLayout sellContainer = ViewBindings.findChildViewById(rootView, id);
                            if (sellContainer != null)
                            {
                                id = R.id.title_text_item_product_details_sell;
                                AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
                                if (titleText != null)
                                {
                                    id = R.id.subtitle_text_item_product_details_sell;
                                    AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                    if (subtitleText != null)
                                    {
                                        id = R.id.bottom_barrier;
                                        Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
                                        if (bottomBarrier != null)
                                        {
                                            // footerText is the view with id type_text, so
                                            // searching the layout for the field name will not
                                            // find it.
                                            id = R.id.type_text;
                                            AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
                                            if (footerText != null)
                                            {
                                                // The cast assumes a ConstraintLayout root; any
                                                // other root type throws ClassCastException here,
                                                // after all nine lookups have passed.
                                                return new ItemProductDetailsSellBinding((ConstraintLayout) rootView,
                                                        topBarrier, sellButton, priceText, icon, sellContainer,
                                                        titleText, subtitleText, bottomBarrier, footerText);
                                            }
                                            break missingId;
                                        }
                                        break missingId;
                                    }
                                    break missingId;
                                }
                                break missingId;
                            }
                            break missingId;
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
        }
        // If the icon and everything before it exist but sell_container does not, id holds
        // R.id.sell_container and the message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemProductDetailsSellBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent)
    {
        // Passing parent with attach set to false lets parent shape the root's layout params
        // without adding the root. The manual addView then needs parent to be non-null.
        View root = inflater.inflate(R.layout.item_product_details_sell, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }
}
