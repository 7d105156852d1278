/*
 * Lists the labels of a search result's quick filters. setQuickFilters swaps the whole list and
 * redraws every row, and each row is a padded TextView built in code, not inflated from a layout.
 */
package com.belnolin.buyerapp.feature.buysearch.view.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.buysearch.model.QuickFilter

/**
 * The quick filters of a search result, one label each.
 */
class QuickFiltersAdapter : RecyclerView.Adapter<QuickFiltersAdapter.QuickFilterViewHolder>() {

    /**
     * Empty until setQuickFilters is called, so the list starts with no rows.
     */
    private var quickFilters: List<QuickFilter> = emptyList()

    fun setQuickFilters(quickFilters: List<QuickFilter>) {
        this.quickFilters = quickFilters
        // The whole list is redrawn, as no per-item change is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount() = quickFilters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickFilterViewHolder {
        val label = TextView(parent.context)
        // The same padding on all four sides, read from the dimension resource once per new row.
        val padding = parent.resources.getDimensionPixelSize(R.dimen.space_half_standard)
        label.setPadding(padding, padding, padding, padding)
        return QuickFilterViewHolder(label)
    }

    override fun onBindViewHolder(holder: QuickFilterViewHolder, position: Int) {
        // Only the label is bound; rows take no clicks here.
        holder.label.text = quickFilters[position].label
    }

    class QuickFilterViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)
}
