/*
 * Binds a search-history keyword to a view-binding row and sends its clicks to the event bus.
 * Listeners are attached once in init and read the keyword field when the click happens. Because
 * of that, a recycled holder always posts the keyword from its latest bind. A tap on the remove
 * button posts a remove event, and a tap anywhere else on the row posts a click event.
 */
package com.belnolin.buyerapp.searchtoolbar.view.holder

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.SearchSuggestionItemBinding
import com.belnolin.buyerapp.searchtoolbar.view.event.SearchHistoryClickEvent
import com.belnolin.buyerapp.searchtoolbar.view.event.SearchHistoryRemoveEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * Holder for Search history item
 */
class SearchHistoryViewHolder(private val binding: SearchSuggestionItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Stays null until bind runs, and both click handlers post nothing while it is null.
     */
    private var keyword: String? = null

    init {
        binding.removeButton.setOnClickListener(::onRemoveClick)
        itemView.setOnClickListener(::onItemClick)
    }

    private fun onRemoveClick(view: View) {
        this.keyword?.let { PMRxBusHelper.postEvent(SearchHistoryRemoveEvent(it)) }
    }

    private fun onItemClick(view: View) {
        this.keyword?.let { PMRxBusHelper.postEvent(SearchHistoryClickEvent(it)) }
    }

    /**
     * Bind keyword
     */
    fun bind(item: String) {
        this.keyword = item
        // The same layout also backs the scan row, which sets a different icon, so this holder
        // sets its own icon and grey tint on every bind.
        binding.icon.setImageResource(R.drawable.ic_search_clock_line_24)
        binding.icon.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.grey_light_text_color))
        binding.label.text = item
    }
}
