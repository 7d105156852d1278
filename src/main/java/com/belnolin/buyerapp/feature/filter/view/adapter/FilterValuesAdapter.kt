package com.belnolin.buyerapp.feature.filter.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemFilterFamilyBinding
import com.belnolin.buyerapp.databinding.ItemFilterValueBinding
import com.belnolin.buyerapp.feature.filter.model.FilterValueItem
import com.belnolin.buyerapp.feature.filter.view.holder.FilterFamilyItemViewHolder
import com.belnolin.buyerapp.feature.filter.view.holder.FilterValueItemViewHolder

/**
 * The values of a filter (or the shipping choices). A value that carries a selected sub-value is
 * a family, shown with that sub-value; the others are plain choices.
 */
class FilterValuesAdapter(private var items: MutableList<FilterValueItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    fun updateItems(items: MutableList<FilterValueItem>) {
        this.items = items
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) =
        if (items[position].selectedValue != null) VIEW_TYPE_FAMILY else VIEW_TYPE_VALUE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_FAMILY -> FilterFamilyItemViewHolder(ItemFilterFamilyBinding.inflate(inflater, parent, false))
            else -> FilterValueItemViewHolder(ItemFilterValueBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FilterFamilyItemViewHolder -> holder.bind(items[position])
            is FilterValueItemViewHolder -> holder.bind(items[position])
        }
    }

    private companion object {
        const val VIEW_TYPE_VALUE = 0
        const val VIEW_TYPE_FAMILY = 1
    }
}
