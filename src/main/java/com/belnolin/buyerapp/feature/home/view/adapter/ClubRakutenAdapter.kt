/*
 * Shows the Club block's links as padded text rows built in code, with no layout file. setItems
 * swaps in a whole new list and redraws every row, and each bind installs a fresh tap handler for
 * that row's item.
 */
package com.belnolin.buyerapp.feature.home.view.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.feature.home.model.ClubRakutenItem
import com.belnolin.buyerapp.feature.home.view.event.ClubRakutenClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The links of the Club block; a tap posts [ClubRakutenClickEvent] with the link's URL.
 */
class ClubRakutenAdapter : RecyclerView.Adapter<ClubRakutenAdapter.ClubItemViewHolder>() {

    /**
     * Empty until setItems is called, so the list shows no rows before then.
     */
    private var items: List<ClubRakutenItem> = emptyList()

    fun setItems(items: List<ClubRakutenItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClubItemViewHolder {
        val label = TextView(parent.context)
        val padding = parent.resources.getDimensionPixelSize(R.dimen.standard_margin)
        label.setPadding(padding, padding, padding, padding)
        return ClubItemViewHolder(label)
    }

    override fun onBindViewHolder(holder: ClubItemViewHolder, position: Int) {
        val item = items[position]
        holder.label.text = item.title
        holder.label.setOnClickListener {
            // The position is read when the row is tapped, not when it was bound, so the event
            // carries the row's current place even if the list changed since binding.
            PMRxBusHelper.postEvent(ClubRakutenClickEvent(item.url, holder.bindingAdapterPosition, item.xtatc))
        }
    }

    class ClubItemViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)
}
