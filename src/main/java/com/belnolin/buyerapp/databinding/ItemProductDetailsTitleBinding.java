/*
 * Binds the product title item, a ConstraintLayout with a Lottie animation, an icon, the title
 * text, a badge icon, a rating bar with its text, an info row with its text, and a divider. bind
 * checks nine children in a fixed order, animation first and divider last, and throws with the
 * resource name of the first missing one. It casts the root and builds the binding only when all
 * nine are found. inflate creates the layout without attaching it, adds it to parent when asked,
 * then hands it to bind.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belnolin.buyerapp.R;

public final class ItemProductDetailsTitleBinding implements ViewBinding
{
    private final ConstraintLayout root;

    /**
     * LottieAnimationView comes from the Lottie library. This binding only locates it and does not
     * load or play anything.
     */
    public final LottieAnimationView animation;

    public final ImageView icon;

    public final TextView titleText;

    public final ImageView badgeIcon;

    /**
     * The rating bar and ratingText are separate views found by separate ids; nothing in this
     * binding links their values.
     */
    public final AppCompatRatingBar ratingBar;

    public final TextView ratingText;

    /**
     * Parent row of the info text. The row and the text are looked up separately by id, the row
     * first.
     */
    public final LinearLayout infoLayout;

    public final TextView infoText;

    public final View divider;

    private ItemProductDetailsTitleBinding(ConstraintLayout rootView, LottieAnimationView animation, ImageView icon,
            TextView titleText, ImageView badgeIcon, AppCompatRatingBar ratingBar, TextView ratingText,
            LinearLayout infoLayout, TextView infoText, View divider)
    {
        root = rootView;
        this.animation = animation;
        this.icon = icon;
        this.titleText = titleText;
        this.badgeIcon = badgeIcon;
        this.ratingBar = ratingBar;
        this.ratingText = ratingText;
        this.infoLayout = infoLayout;
        this.infoText = infoText;
        this.divider = divider;
    }

    @Override
    public ConstraintLayout getRoot()
    {
        return root;
    }

    public static ItemProductDetailsTitleBinding bind(View rootView)
    {
        // Holds the id of the lookup under way, so the throw below names exactly the child that
        // was not found.
        int id;
        missingId:
        {
            id = R.id.animation;
            LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
            if (animation != null)
            {
                // This suffixed id differs from the plain R.id.icon used in the product aspect
                // layout, so the two ids are not interchangeable.
                id = R.id.icon_item_product_details_title;
                ImageView icon = ViewBindings.findChildViewById(rootView, id);
                if (icon != null)
                {
                    id = R.id.title_text_item_product_details_title;
                    TextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null)
                    {
                        id = R.id.badge_icon;
                        ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
                        if (badgeIcon != null)
                        {
                            id = R.id.rating_bar;
                            AppCompatRatingBar ratingBar = ViewBindings.findChildViewById(rootView, id);
                            if (ratingBar != null)
                            {
                                id = R.id.rating_text;
                                TextView ratingText = ViewBindings.findChildViewById(rootView, id);
                                if (ratingText != null)
                                {
                                    id = R.id.info_layout;
                                    LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
                                    if (infoLayout != null)
                                    {
                                        id = R.id.info_text_item_product_details_title;
                                        TextView infoText = ViewBindings.findChildViewById(rootView, id);
                                        if (infoText != null)
                                        {
                                            id = R.id.divider_item_product_details_title;
                                            View divider = ViewBindings.findChildViewById(rootView, id);
                                            if (divider != null)
                                            {
                                                // All nine lookups have succeeded here. The cast
                                                // assumes a ConstraintLayout root and throws
                                                // ClassCastException for any other type.
                                                return new ItemProductDetailsTitleBinding((ConstraintLayout) rootView,
                                                        animation, icon, titleText, badgeIcon, ratingBar, ratingText,
                                                        infoLayout, infoText, divider);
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
        // If the rating bar is missing, id still holds R.id.rating_bar and the message reads
        // "Missing required view with ID: " plus that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemProductDetailsTitleBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent)
    {
        // parent only shapes the root's layout params. With attachToParent set to true, parent
        // must be non-null for the manual addView.
        View root = inflater.inflate(R.layout.item_product_details_title, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }
}
