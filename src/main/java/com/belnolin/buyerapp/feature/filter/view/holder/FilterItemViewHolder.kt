/*
 * Shows one generic filter row titled by the filter's name. bind keeps the item and shows its
 * value as HTML in bold, or a default text in the base style. A tap posts a FilterClickEvent with
 * that item.
 */
package com.belnolin.buyerapp.feature.filter.view.holder

import android.view.View
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemFilterBinding
import com.belnolin.buyerapp.feature.filter.model.FilterItem
import com.belnolin.buyerapp.feature.filter.view.event.FilterClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.StringUtils

class FilterItemViewHolder(private val binding: ItemFilterBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private lateinit var item: FilterItem


    init {
        binding.root.setOnClickListener { onRowClick(it) }
    }

    fun bind(filterItem: FilterItem) {
        item = filterItem
        binding.filterTitle.setText(filterItem.filter.name)

        val filterValue = filterItem.value
        // Only null falls back to the default, so an empty string is shown empty in the bold
        // style.
        if (filterValue != null) {
            binding.filterValue.text = StringUtils.fromHtml(filterValue)
            TextViewCompat.setTextAppearance(binding.filterValue, R.style.Body2Bold)
        } else {
            binding.filterValue.text =
                itemView.context.getString(R.string.text_filter_screen_category_value_default)
            TextViewCompat.setTextAppearance(binding.filterValue, R.style.Body2Base)
        }
    }

    private fun onRowClick(v: View) {
        // Uses the item from the last bind, so a tap before bind would fail on the lateinit field.
        PMRxBusHelper.postEvent(FilterClickEvent(item))
    }
}
