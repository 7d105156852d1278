/*
 * Shows a characteristic group header whose text reflects whether the group is expanded.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSellingCharacteristicGroupBinding

/**
 * Selling Characteristic Group View Holder
 * This represents a group header
 */
@StabilityInferred(parameters = 0)
class SellingCharacteristicGroupViewHolder(private val binding:ItemSellingCharacteristicGroupBinding)
    : RecyclerView.ViewHolder(binding.root) {

    /**
     * True selects the open label and false the close label; the text changes only when this is
     * called again with the new state.
     */
    fun setHeaderText(isGroupExpanded: Boolean) {
        binding.headerText.text = if(isGroupExpanded) binding.root.resources.getString(R.string.selling_characteristic_group_open_label)
            else binding.root.resources.getString(R.string.selling_characteristic_group_close_label)
    }
}
