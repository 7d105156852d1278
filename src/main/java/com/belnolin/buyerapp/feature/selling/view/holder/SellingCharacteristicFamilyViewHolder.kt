/*
 * Binds a row for an attribute family from an untyped pair and shows the attribute label. Tapping
 * the row posts a family-click event carrying that attribute.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemSellingCharacteristicFamilyBinding
import com.belnolin.buyerapp.feature.selling.model.CharacteristicListItemData
import com.belnolin.buyerapp.feature.selling.view.event.SellingCharacteristicFamilyClickEvent
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAttribute
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * Selling Characteristic Family item View Holder
 * This represents an attribute family
 */
@StabilityInferred(parameters = 0)
class SellingCharacteristicFamilyViewHolder(private val binding:ItemSellingCharacteristicFamilyBinding)
    : RecyclerView.ViewHolder(binding.root) {

    private lateinit var sellingAttribute: SellingAttribute
    /**
     * Taken from the pair's second element; both casts in bind throw if the pair holds other
     * types.
     */
    private lateinit var item: CharacteristicListItemData

    init {
        // The listener is installed once per holder and reads the fields of the latest bind, so a
        // tap before the first bind would reach an unset lateinit.
        binding.root.setOnClickListener { onItemClick(this, it) }
    }

    /**
     * @param pair is a pair of [SellingAttribute] and [CharacteristicListItemData]
     */
    fun bind(pair: Pair<*, *>) {
        sellingAttribute = pair.first as SellingAttribute
        this.item = pair.second as CharacteristicListItemData
        binding.label.text = sellingAttribute.label
    }

    private companion object {
        fun onItemClick(viewHolder: SellingCharacteristicFamilyViewHolder, view: View) {
            PMRxBusHelper.postEvent(SellingCharacteristicFamilyClickEvent(viewHolder.sellingAttribute))
        }
    }
}
