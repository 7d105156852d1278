/*
 * Binds the more-offers item, a ConstraintLayout holding a heading text and three offer rows. Each
 * offer row is found by id and then wrapped in its own ItemMoreOffersBinding, so the three offer
 * fields give nested access to each row. bind stops at the first missing child and throws an
 * exception naming its id.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemProductDetailsMoreOffersBinding implements ViewBinding
{
    private final ConstraintLayout root;

    public final ItemMoreOffersBinding firstOffer;

    public final ItemMoreOffersBinding secondOffer;

    /**
     * Looked up by R.id.title_text, not by an id that matches this field's name.
     */
    public final AppCompatTextView moreOffersText;

    public final ItemMoreOffersBinding thirdOffer;

    private ItemProductDetailsMoreOffersBinding(ConstraintLayout rootView, ItemMoreOffersBinding firstOffer,
            ItemMoreOffersBinding secondOffer, AppCompatTextView moreOffersText, ItemMoreOffersBinding thirdOffer)
    {
        root = rootView;
        this.firstOffer = firstOffer;
        this.secondOffer = secondOffer;
        this.moreOffersText = moreOffersText;
        this.thirdOffer = thirdOffer;
    }

    @Override
    public ConstraintLayout getRoot()
    {
        return root;
    }

    public static ItemProductDetailsMoreOffersBinding bind(View rootView)
    {
        int id;
        missingId:
        {
            id = R.id.first_offer;
            // The offer rows are held as plain View here and only get a typed wrapper once passed
            // to ItemMoreOffersBinding.bind.
            View firstOffer = ViewBindings.findChildViewById(rootView, id);
            if (firstOffer != null)
            {
                // Each nested bind runs right after its row is found, so a failure inside the
                // first row surfaces before the second row is looked up.
                ItemMoreOffersBinding binding_firstOffer = ItemMoreOffersBinding.bind(firstOffer);
                id = R.id.second_offer;
                View secondOffer = ViewBindings.findChildViewById(rootView, id);
                if (secondOffer != null)
                {
                    ItemMoreOffersBinding binding_secondOffer = ItemMoreOffersBinding.bind(secondOffer);
                    id = R.id.title_text;
                    AppCompatTextView moreOffersText = ViewBindings.findChildViewById(rootView, id);
                    if (moreOffersText != null)
                    {
                        id = R.id.third_offer;
                        View thirdOffer = ViewBindings.findChildViewById(rootView, id);
                        if (thirdOffer != null)
                        {
                            ItemMoreOffersBinding binding_thirdOffer = ItemMoreOffersBinding.bind(thirdOffer);
                            return new ItemProductDetailsMoreOffersBinding((ConstraintLayout) rootView, binding_firstOffer,
                                    binding_secondOffer, moreOffersText, binding_thirdOffer);
                        }
                        break missingId;
                    }
                    break missingId;
                }
                break missingId;
            }
        }
        // id names the lookup that failed; for example, it holds R.id.second_offer when the first
        // row exists but the second does not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemProductDetailsMoreOffersBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent)
    {
        // The root is added to parent by hand, so parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.item_product_details_more_offers, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }
}
