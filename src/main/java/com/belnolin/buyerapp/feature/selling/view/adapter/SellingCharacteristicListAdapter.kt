/*
 * Lists a characteristic's values, or families of optional characteristics, with the view type
 * chosen by the item's class: 1 for a SellingAttribute family and 0 for anything else. Value rows
 * take the adapter's hashKey as their key and are checked when their hash equals selectedValue.
 * Family rows carry their own key and are never checked.
 */
package com.belnolin.buyerapp.feature.selling.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemSellingCharacteristicFamilyBinding
import com.belnolin.buyerapp.databinding.ItemSellingListItemFinalBinding
import com.belnolin.buyerapp.feature.selling.model.CharacteristicListItemData
import com.belnolin.buyerapp.feature.selling.view.holder.SellingCharacteristicFamilyViewHolder
import com.belnolin.buyerapp.feature.selling.view.holder.SellingCharacteristicFinalViewHolder
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAttribute
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAttributeValue

/**
 * The values of one characteristic (attribute [hashKey]); the value whose hash is [selectedValue]
 * is the checked one. Optional characteristics (SellingAttribute) are listed as families, whose tap
 * lists their values.
 */
class SellingCharacteristicListAdapter(
    private var items: List<Any>,
    private val hashKey: String? = null,
    private val selectedValue: String? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaces the list as given, with no change notification.
     */
    fun setItems(newItems: List<Any>) {
        items = newItems
    }

    override fun getItemViewType(position: Int) = if (items[position] is SellingAttribute) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = LayoutInflater.from(parent.context).let {
        if (viewType == 1) SellingCharacteristicFamilyViewHolder(ItemSellingCharacteristicFamilyBinding.inflate(it, parent, false))
        else SellingCharacteristicFinalViewHolder(ItemSellingListItemFinalBinding.inflate(it, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With selectedValue "a", only the value whose hashValue is "a" shows as checked. An item
        // that is neither class gets a value holder but is not bound here.
        when (val item = items[position]) {
            is SellingAttribute -> (holder as SellingCharacteristicFamilyViewHolder)
                .bind(item to CharacteristicListItemData(item.hashKey, null, null, item.label, false))
            is SellingAttributeValue -> (holder as SellingCharacteristicFinalViewHolder)
                .bind(CharacteristicListItemData(hashKey, item.hashValue, null, item.label, item.hashValue == selectedValue))
        }
    }

    override fun getItemCount() = items.size
}
