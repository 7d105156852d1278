/*
 * Wraps the gallery item layout, whose root is a ConstraintLayout, and exposes its main image, tab
 * strip, pager and thumbnail as typed fields. Callers either call inflate, which inflates the
 * layout and then calls bind, or pass an already inflated root straight to bind. bind stops at the
 * first required child it cannot find and throws an exception that names it, so every instance it
 * returns has all fields non-null.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belnolin.buyerapp.R;
import com.google.android.material.tabs.TabLayout;

public final class ItemProductDetailsGalleryBinding implements ViewBinding
{
    /**
     * Root of the inflated layout, cast from the view given to bind and returned by getRoot.
     */
    private final ConstraintLayout root;

    public final AppCompatImageView mainImage;

    public final TabLayout tabLayout;

    public final ViewPager viewPager;

    public final AppCompatImageView thumbnail;

    private ItemProductDetailsGalleryBinding(ConstraintLayout rootView, AppCompatImageView mainImage,
            TabLayout tabLayout, ViewPager viewPager, AppCompatImageView thumbnail)
    {
        root = rootView;
        this.mainImage = mainImage;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.thumbnail = thumbnail;
    }

    @Override
    public ConstraintLayout getRoot()
    {
        return root;
    }

    public static ItemProductDetailsGalleryBinding bind(View rootView)
    {
        // Set before each lookup, so after a failed lookup it holds the id of the missing child.
        int id;
        // Each failed lookup breaks out of this block to the throw below. The lookups run in a
        // fixed order, so only the first missing id is reported.
        missingId:
        {
            id = R.id.main_image;
            AppCompatImageView mainImage = ViewBindings.findChildViewById(rootView, id);
            if (mainImage != null)
            {
                id = R.id.tab_layout;
                TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
                if (tabLayout != null)
                {
                    id = R.id.view_pager;
                    ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
                    if (viewPager != null)
                    {
                        id = R.id.thumbnail;
                        AppCompatImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
                        if (thumbnail != null)
                        {
                            return new ItemProductDetailsGalleryBinding((ConstraintLayout) rootView, mainImage, tabLayout,
                                    viewPager, thumbnail);
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
        }
        // If tab_layout is missing, id still holds R.id.tab_layout and the message is "Missing
        // required view with ID: " followed by a resource name ending in "id/tab_layout".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemProductDetailsGalleryBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent)
    {
        // Inflating with parent but with attach set to false lets parent supply the root's layout
        // params without adding the root to it. Attaching is done by hand below, so parent must be
        // non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_product_details_gallery, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }
}
