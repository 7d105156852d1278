/*
 * Binds one radio-style row for picking an item's quality. bindQuality sets the texts from
 * resource ids and applies the selected and enabled states from the data. A tap checks the row at
 * once and posts the adapter position on the event bus.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSellingQualityBinding
import com.belnolin.buyerapp.feature.selling.model.SellingStepQualityData
import com.belnolin.buyerapp.feature.selling.view.event.CompleteSellingQualityClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

class CompleteSellingQualityViewHolder(private val binding: ItemSellingQualityBinding) :
        RecyclerView.ViewHolder(binding.root) {

    /**
     * The listener is set once per holder, so adapterPosition is read at tap time, not at bind
     * time. Checking the row here makes it look selected before any rebind.
     */
    init {
        itemView.setOnClickListener {
            binding.radioButton.isChecked = true
            itemView.isSelected = true
            PMRxBusHelper.postEvent(CompleteSellingQualityClickEvent(adapterPosition))
        }
    }

    fun bindQuality(sellingStepQualityData: SellingStepQualityData) {
        // A null quality or null resource id sets the text to null, which leaves the view empty.
        binding.radioButton.text =
            sellingStepQualityData.quality?.qualityResId?.let { qualityResId ->
                itemView.context.getString(
                    qualityResId
                )
            }
        binding.label.text =
            sellingStepQualityData.quality?.descriptionResId?.let { descriptionResId ->
                itemView.context.getString(
                    descriptionResId
                )
            }
        if (sellingStepQualityData.isSelected) {
            binding.radioButton.isChecked = true
            itemView.isSelected = true
        } else {
            binding.radioButton.isChecked = false
            itemView.isSelected = false
        }
        // Disabling itemView stops its click listener from firing on touch. Disabled rows show
        // ic_selling_practice at the end of the radio button, and enabled rows clear all compound
        // drawables.
        if (sellingStepQualityData.isEnabled) {
            itemView.isEnabled = true
            binding.radioButton.isEnabled = true
            binding.radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            itemView.isEnabled = false
            binding.radioButton.isEnabled = false
            binding.radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,
                0,
                R.drawable.ic_selling_practice,
                0)
        }
    }
}
