/*
 * Shows the quick filters as a horizontal list inside one row, reusing a single adapter and
 * spacing decoration for each bind.
 */
package com.belnolin.buyerapp.feature.buysearch.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.SpacingItemDecoration
import com.belnolin.buyerapp.databinding.ItemQuickFiltersBinding
import com.belnolin.buyerapp.feature.buysearch.model.QuickFilter
import com.belnolin.buyerapp.feature.buysearch.view.adapter.QuickFiltersAdapter

class QuickFiltersViewHolder(private val binding: ItemQuickFiltersBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Created once per holder, so rebinding only replaces the adapter's data.
     */
    private val adapter = QuickFiltersAdapter()
    private val decoration = SpacingItemDecoration(
        itemView.context.resources.getDimensionPixelSize(R.dimen.space_half_standard),
        SpacingItemDecoration.Mode.HORIZONTAL,
        SpacingItemDecoration.getAllFlags()
    )

    fun bindQuickFilters(quickFilters: List<QuickFilter>) {
        // Removing the decoration before adding it again keeps exactly one copy on the list after
        // repeated binds, so the spacing does not grow.
        binding.quickFiltersRecyclerView.removeItemDecoration(decoration)
        binding.quickFiltersRecyclerView.addItemDecoration(decoration)
        binding.quickFiltersRecyclerView.setHasFixedSize(true)
        binding.quickFiltersRecyclerView.adapter = adapter
        adapter.setQuickFilters(quickFilters)
    }
}
