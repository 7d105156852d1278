/*
 * Binds the history item layout, a ConstraintLayout holding a list and a text view, either from a
 * fresh inflation or from an existing root. bind checks both children and throws, naming the
 * missing one, if either lookup fails.
 */
package com.belnolin.buyerapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belnolin.buyerapp.R;

public final class ItemProductDetailsHistoryBinding implements ViewBinding
{
    private final ConstraintLayout root;

    public final RecyclerView historyList;

    public final TextView historyText;

    private ItemProductDetailsHistoryBinding(ConstraintLayout rootView, RecyclerView historyList, TextView historyText)
    {
        root = rootView;
        this.historyList = historyList;
        this.historyText = historyText;
    }

    @Override
    public ConstraintLayout getRoot()
    {
        return root;
    }

    public static ItemProductDetailsHistoryBinding bind(View rootView)
    {
        int id;
        // This block has no break statements. When either lookup returns null, control falls out
        // of the nested ifs and reaches the throw below, with id still set to the id of the failed
        // lookup.
        missingId:
        {
            id = R.id.history_list;
            RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
            if (historyList != null)
            {
                id = R.id.history_text;
                TextView historyText = ViewBindings.findChildViewById(rootView, id);
                if (historyText != null)
                {
                    // The cast assumes the layout root is a ConstraintLayout; any other root type
                    // fails here with a ClassCastException.
                    return new ItemProductDetailsHistoryBinding((ConstraintLayout) rootView, historyList, historyText);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemProductDetailsHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent)
    {
        // parent only supplies layout params here. The root is added to parent only when
        // attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.item_product_details_history, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }
}
