/*
 * Shows the status filter chips in a horizontal nested RecyclerView and keeps their checked state
 * in step with the bus. bind replaces the whole filter list. A FilterRefreshEvent rebinds a copy
 * in which only the chip whose key matches is selected, and a CleanFilterRefreshEvent ends this
 * holder's subscription.
 */
package com.belnolin.buyerapp.feature.sales.ongoingsales.view.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemOnGoingSalesFilterBinding
import com.belnolin.buyerapp.uicomponent.chip.event.CleanFilterRefreshEvent
import com.belnolin.buyerapp.uicomponent.chip.event.FilterClickEvent
import com.belnolin.buyerapp.uicomponent.chip.event.FilterRefreshEvent
import com.belnolin.buyerapp.uicomponent.chip.model.FilterData
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.google.android.material.chip.Chip
import io.reactivex.disposables.Disposable

/**
 * The row of status chips of the sales list, each with its count. A tap posts a FilterClickEvent
 * with the chip's key (null for all sales).
 */
class SalesFiltersViewHolder(binding: ItemOnGoingSalesFilterBinding) : RecyclerView.ViewHolder(binding.root) {

    private class ChipViewHolder(val chip: Chip) : RecyclerView.ViewHolder(chip)

    /**
     * Read by the inner adapter, and replaced as a whole by bind rather than changed in place.
     */
    private var filters: List<FilterData> = emptyList()

    private val chipsAdapter = object : RecyclerView.Adapter<ChipViewHolder>() {
        override fun getItemCount() = filters.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ChipViewHolder(Chip(parent.context).apply {
            isCheckable = true
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        })

        override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
            val filter = filters[position]
            // Shows the label followed by the count; for example, a count of 3 gives the label and
            // then " (3)".
            holder.chip.text = "${holder.chip.resources.getString(filter.labelResId)} (${filter.count})"
            holder.chip.isChecked = filter.isSelected
            // The chip is checkable, so a tap also toggles its own checked state. The bus event
            // carries only the key.
            holder.chip.setOnClickListener { PMRxBusHelper.postEvent(FilterClickEvent(filter.filterKey)) }
        }
    }

    /**
     * Each holder subscribes once, in init, and stays subscribed until a CleanFilterRefreshEvent
     * arrives.
     */
    private var refreshes: Disposable? = null

    init {
        binding.activeInventoriesFilters.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        binding.activeInventoriesFilters.adapter = chipsAdapter
        // The list does not bind this row again on a tap: it tells the chip now selected, and its end
        refreshes = PMRxBusHelper.eventRelay.subscribe { event ->
            when (event) {
                is FilterRefreshEvent -> bind(filters.map { it.copy(isSelected = it.filterKey == event.filterKey) })
                is CleanFilterRefreshEvent -> refreshes?.dispose()
            }
        }
    }

    /**
     * Redraws the whole chip list, because any number of chips can change selection or count at
     * once.
     */
    @Suppress("NotifyDataSetChanged")
    fun bind(filters: List<FilterData>) {
        this.filters = filters
        chipsAdapter.notifyDataSetChanged()
    }
}
