package com.belnolin.buyerapp.feature.selling.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemSellingListItemFinalBinding
import com.belnolin.buyerapp.feature.selling.model.CharacteristicListItemData
import com.belnolin.buyerapp.feature.selling.view.holder.SellingCharacteristicFinalViewHolder

/**
 * The values of one characteristic (attribute [hashKey]); the value equal to [selectedValue] is
 * the checked one.
 */
class SellingCharacteristicListAdapter(
    private var items: List<String>,
    private val hashKey: String? = null,
    private val selectedValue: String? = null
) : RecyclerView.Adapter<SellingCharacteristicFinalViewHolder>() {

    fun setItems(newItems: List<String>) {
        items = newItems
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = SellingCharacteristicFinalViewHolder(
        ItemSellingListItemFinalBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: SellingCharacteristicFinalViewHolder, position: Int) {
        val value = items[position]
        holder.bind(CharacteristicListItemData(hashKey, value, null, value, value == selectedValue))
    }

    override fun getItemCount() = items.size
}
