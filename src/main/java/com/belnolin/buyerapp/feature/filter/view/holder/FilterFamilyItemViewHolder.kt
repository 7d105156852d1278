/*
 * Shows one filter family row. bind keeps the item, shows its label as HTML or a default text, and
 * shows the selected value only when the item is selected. A tap posts a FilterFamilyClickEvent
 * holding the last bound item.
 */
package com.belnolin.buyerapp.feature.filter.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemFilterFamilyBinding
import com.belnolin.buyerapp.feature.filter.model.FilterValueItem
import com.belnolin.buyerapp.feature.filter.view.event.FilterFamilyClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.StringUtils

class FilterFamilyItemViewHolder(private val binding: ItemFilterFamilyBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private lateinit var filterFamily: FilterValueItem

    init {
        binding.root.setOnClickListener { onRowClick(it) }
    }

    fun bind(item: FilterValueItem) {
        filterFamily = item
        val filterValue = item.label
        // Null and empty labels both fall back to the default text.
        if (!filterValue.isNullOrEmpty()) {
            binding.filterFamilyLabel.text = StringUtils.fromHtml(filterValue)
        } else {
            binding.filterFamilyLabel.text =
                binding.root.context.getString(R.string.text_filter_screen_category_value_default)
        }

        if (item.isSelected) {
            binding.filterFamilySelectedValue.text = item.selectedValue
            binding.filterFamilySelectedValue.visibility = View.VISIBLE
        } else {
            // GONE, not INVISIBLE, so an unselected row takes no space. Visibility is set in both
            // branches because a recycled holder keeps its last state.
            binding.filterFamilySelectedValue.visibility = View.GONE
        }
    }

    private fun onRowClick(v: View) {
        PMRxBusHelper.postEvent(FilterFamilyClickEvent(filterFamily))
    }
}
