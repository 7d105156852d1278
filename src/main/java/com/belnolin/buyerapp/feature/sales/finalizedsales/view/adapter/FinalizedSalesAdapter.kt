/*
 * Renders pairs whose enum half picks the row: LOADING_ITEM gets a static loader, and any other
 * type gets a two-line platform row filled from a SaleItem. A row whose value is not a SaleItem
 * binds nothing. updateItems swaps the list without notifying, so the caller must call a notify
 * method afterwards.
 */
package com.belnolin.buyerapp.feature.sales.finalizedsales.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.LoaderBinding
import com.belnolin.buyerapp.feature.sales.finalizedsales.model.SaleItem
import com.belnolin.buyerapp.feature.sales.finalizedsales.view.event.StartSaleDetailsEvent
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The finalized sales, page by page: one VALUE row per SaleItem (its title, amount and buyer),
 * and a LOADING_ITEM row while another page is to come. A tap posts a StartSaleDetailsEvent.
 */
class FinalizedSalesAdapter(private var items: List<Pair<ListViewAdapterItemTypeEnum, Any?>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class SaleViewHolder(view: android.view.View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val subtitle: TextView = view.findViewById(android.R.id.text2)

        init {
            // The event carries only the adapter position, so its handler has to read the sale
            // from the same list at that index; during a removal the position can be NO_POSITION
            // (-1).
            view.setOnClickListener { PMRxBusHelper.postEvent(StartSaleDetailsEvent(bindingAdapterPosition)) }
        }
    }

    fun updateItems(items: List<Pair<ListViewAdapterItemTypeEnum, Any?>>) {
        this.items = items
    }

    override fun getItemViewType(position: Int) = items[position].first.ordinal

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ListViewAdapterItemTypeEnum.LOADING_ITEM.ordinal) {
            StaticViewHolder(LoaderBinding.inflate(inflater, parent, false))
        } else {
            SaleViewHolder(inflater.inflate(android.R.layout.simple_list_item_2, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sale = items[position].second as? SaleItem ?: return
        if (holder is SaleViewHolder) {
            holder.title.text = sale.itemName
            // Blank parts are dropped before joining; for example, amount "12" and an empty login
            // give just "12".
            holder.subtitle.text = listOf(sale.itemAmount, sale.buyerLogin).filter { it.isNotBlank() }.joinToString(" · ")
        }
    }
}
