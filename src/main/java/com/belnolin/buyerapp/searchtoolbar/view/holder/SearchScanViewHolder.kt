/*
 * Shows a fixed scan entry in the search-suggestion list and posts a scan event when it is tapped.
 * It reuses the search-suggestion layout but keeps no state, so bind only fills in static
 * resources. The click listener is set once in init. The event it posts carries no data.
 */
package com.belnolin.buyerapp.searchtoolbar.view.holder

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.SearchSuggestionItemBinding
import com.belnolin.buyerapp.searchtoolbar.view.event.SearchScanClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * Holder for scan item
 */
class SearchScanViewHolder(private val binding: SearchSuggestionItemBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        itemView.setOnClickListener(::onScanClick)
    }

    private fun onScanClick(view: View) {
        PMRxBusHelper.postEvent(SearchScanClickEvent())
    }

    /**
     * Bind
     */
    fun bind() {
        binding.icon.setImageResource(R.drawable.ic_search_scan_line_24)
        // The tint is loaded as a color-state list from resources and applied through
        // ImageViewCompat.
        ImageViewCompat.setImageTintList(binding.icon, ResourcesCompat.getColorStateList(itemView.context.resources, R.color.grey_light_text_color, null))
        binding.label.text = itemView.context.getString(R.string.home_verbs_scan)
        // The shared layout has a remove button for history rows. It is hidden here because a scan
        // entry has nothing to remove.
        binding.removeButton.visibility = View.GONE
    }
}
