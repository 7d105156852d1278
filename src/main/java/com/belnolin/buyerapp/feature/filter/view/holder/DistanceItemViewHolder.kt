/*
 * Shows the distance row. bind stores the item and shows its value, or a default location text. A
 * tap posts a DistanceFilterClickEvent with the stored value, so bind must run before any tap can
 * work.
 */
package com.belnolin.buyerapp.feature.filter.view.holder

import android.view.View
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemFilterBinding
import com.belnolin.buyerapp.feature.filter.model.OtherFilterItem
import com.belnolin.buyerapp.feature.filter.view.event.DistanceFilterClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

class DistanceItemViewHolder(private val binding: ItemFilterBinding) :
    RecyclerView.ViewHolder(binding.root) {
    private lateinit var item: OtherFilterItem

    init {
        binding.root.setOnClickListener { onRowClick(it) }
    }

    fun bind(filterItem: OtherFilterItem) {
        item = filterItem
        binding.filterTitle.setText(binding.root.context.getString(filterItem.title))

        val filterValue = filterItem.value ?: binding.root.context.getString(R.string.text_filter_screen_location_value_default)
        binding.filterValue.text = filterValue
        // The style check uses isNullOrBlank, so an empty or whitespace value gets the base style
        // while the text still shows that value, not the default.
        if(filterItem.value.isNullOrBlank()){
            TextViewCompat.setTextAppearance(binding.filterValue, R.style.Body2Base)
        } else {
            TextViewCompat.setTextAppearance(binding.filterValue, R.style.Body2Bold)
        }
    }

    private fun onRowClick(v: View) {
        PMRxBusHelper.postEvent(DistanceFilterClickEvent(item.value))
    }
}
