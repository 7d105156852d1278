/*
 * Binds one selectable characteristic value row, where the radio state, label colour and label
 * text all come from the item's isChecked and customValue. bind keeps the item. The click handler
 * reads its checked state to choose between a final-click event carrying the item and a close
 * event.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSellingListItemFinalBinding
import com.belnolin.buyerapp.feature.selling.model.CharacteristicListItemData
import com.belnolin.buyerapp.feature.selling.view.event.SellingCharacteristicCloseClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCharacteristicFinalClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * Selling Characteristics Final Item View Holder
 * This represents a selectable item
 */
@StabilityInferred(parameters = 0)
class SellingCharacteristicFinalViewHolder(private val binding:ItemSellingListItemFinalBinding)
    : RecyclerView.ViewHolder(binding.root) {

    private lateinit var data: CharacteristicListItemData

    init {
        binding.root.setOnClickListener { onItemClick(this, it) }
    }

    fun bind(data: CharacteristicListItemData) {
        this.data = data

        with(binding) {
            radioButton.isChecked = data.isChecked

            // Checked rows get red text and all others black_80; both branches set a colour, so a
            // recycled row never keeps a stale one.
            if(data.isChecked) {
                label.setTextColor(ContextCompat.getColor(itemView.context, R.color.red))
            } else {
                label.setTextColor(ContextCompat.getColor(itemView.context, R.color.black_80))
            }

            // A customValue that is null, empty or only whitespace falls back to label. For
            // customValue "Blue", an unchecked row shows the selling_characteristic_new_value
            // template filled with "Blue", and a checked row shows "Blue" alone.
            if(!data.customValue.isNullOrBlank()) {
                label.text = if(!data.isChecked) {
                    itemView.resources.getString(R.string.selling_characteristic_new_value, data.customValue)
                } else {
                    data.customValue
                }
            } else {
                label.text = data.label
            }
        }
    }

    private companion object {
        fun onItemClick(viewHolder: SellingCharacteristicFinalViewHolder, view: View) {
            if(!viewHolder.data.isChecked) {
                viewHolder.binding.radioButton.isChecked = true
                PMRxBusHelper.postEvent(SellingCharacteristicFinalClickEvent(viewHolder.data))
            } else {
                PMRxBusHelper.postEvent(SellingCharacteristicCloseClickEvent())
            }
        }
    }
}
