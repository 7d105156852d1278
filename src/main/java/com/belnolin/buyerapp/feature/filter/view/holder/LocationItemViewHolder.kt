/*
 * Shows the location row. bind shows a title from a string resource and the item's value in bold,
 * or a default text in the base style when the value is null. A tap posts a
 * LocationFilterClickEvent built with no arguments, so the listener needs no bound state.
 */
package com.belnolin.buyerapp.feature.filter.view.holder

import android.view.View
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemFilterBinding
import com.belnolin.buyerapp.feature.filter.model.OtherFilterItem
import com.belnolin.buyerapp.feature.filter.view.event.LocationFilterClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

class LocationItemViewHolder(private val binding: ItemFilterBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setOnClickListener { onRowClick(it) }
    }

    fun bind(filter: OtherFilterItem) {
        binding.filterTitle.setText(binding.root.context.getString(filter.title))

        val filterValue =
            filter.value ?: binding.root.context.getString(R.string.text_filter_screen_category_value_default)
        binding.filterValue.text = filterValue
        // Only null picks the base style, so an empty value is shown empty in bold.
        if(filter.value == null) {
            TextViewCompat.setTextAppearance(binding.filterValue, R.style.Body2Base)
        } else {
            TextViewCompat.setTextAppearance(binding.filterValue, R.style.Body2Bold)
        }
    }

    private fun onRowClick(v: View) {
        PMRxBusHelper.postEvent(LocationFilterClickEvent())
    }
}
