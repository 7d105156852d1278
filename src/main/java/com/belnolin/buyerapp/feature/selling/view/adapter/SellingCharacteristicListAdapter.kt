package com.belnolin.buyerapp.feature.selling.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemSellingListItemFinalBinding
import com.belnolin.buyerapp.feature.selling.model.CharacteristicListItemData
import com.belnolin.buyerapp.feature.selling.view.holder.SellingCharacteristicFinalViewHolder
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAttributeValue

/**
 * The values of one characteristic (attribute [hashKey]); the value whose hash is [selectedValue]
 * is the checked one.
 */
class SellingCharacteristicListAdapter(
    private var items: List<SellingAttributeValue>,
    private val hashKey: String? = null,
    private val selectedValue: String? = null
) : RecyclerView.Adapter<SellingCharacteristicFinalViewHolder>() {

    fun setItems(newItems: List<SellingAttributeValue>) {
        items = newItems
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SellingCharacteristicFinalViewHolder(
        ItemSellingListItemFinalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: SellingCharacteristicFinalViewHolder, position: Int) {
        val value = items[position]
        holder.bind(CharacteristicListItemData(hashKey, value.hashValue, null, value.label, value.hashValue == selectedValue))
    }

    override fun getItemCount() = items.size
}
