/*
 * Draws a list whose rows are pairs of a row type and a payload. The payload is the alert count
 * for HEADER, an AlertItem for ALERT and nothing for LOADING. The view type is the enum ordinal,
 * which onCreateViewHolder maps back to the enum to pick the layout.
 */
package com.belnolin.buyerapp.feature.pricealert.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.ItemAlertBinding
import com.belnolin.buyerapp.databinding.ItemAlertHeaderBinding
import com.belnolin.buyerapp.databinding.ItemLoaderListBinding
import com.belnolin.buyerapp.feature.pricealert.model.AlertItem
import com.belnolin.buyerapp.feature.pricealert.view.holder.AlertViewHolder

/**
 * The price alerts: the total first, an alert per row, and the loader while a page is missing.
 */
class AlertListAdapter(
    private var items: MutableList<Pair<AlertTypeEnum, Any?>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class HeaderViewHolder(val binding: ItemAlertHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Only the list reference is swapped, with no notify call, so the caller must notify the
     * adapter afterwards.
     */
    fun setItems(items: MutableList<Pair<AlertTypeEnum, Any?>>) {
        this.items = items
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].first.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // This works only because getItemViewType returns the ordinal, so entries[viewType] gives
        // back the same row type.
        return when (AlertTypeEnum.entries[viewType]) {
            AlertTypeEnum.HEADER -> HeaderViewHolder(ItemAlertHeaderBinding.inflate(inflater, parent, false))
            AlertTypeEnum.ALERT -> AlertViewHolder(ItemAlertBinding.inflate(inflater, parent, false))
            AlertTypeEnum.LOADING -> StaticViewHolder(ItemLoaderListBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val value = items[position].second
        when (holder) {
            is HeaderViewHolder -> {
                // A payload that is not an Int counts as 0. For example, 3 picks the plural form
                // for three and fills in 3.
                val count = value as? Int ?: 0
                holder.binding.title.text =
                    holder.itemView.resources.getQuantityString(R.plurals.alert_list_count, count, count)
            }
            is AlertViewHolder -> holder.bind(value as AlertItem)
        }
    }
}
