package com.belnolin.buyerapp.feature.sales.inventory.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.feature.sales.inventory.view.event.InventoryProductClickEvent
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The seller's adverts: one row per product, its title and its advert's price. A tap posts an
 * InventoryProductClickEvent, which opens the advert's options.
 */
class InventoryAdapter : ListAdapter<PMProduct, InventoryAdapter.ProductViewHolder>(DIFF) {

    class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val price: TextView = view.findViewById(android.R.id.text2)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val holder = ProductViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                PMRxBusHelper.postEvent(InventoryProductClickEvent(getItem(position), position))
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = getItem(position)
        holder.title.text = product.title
        holder.price.text = product.adverts?.firstOrNull()?.salePrice?.let { NumberUtils.formatPrice(it, true) }.orEmpty()
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<PMProduct>() {
            override fun areItemsTheSame(oldItem: PMProduct, newItem: PMProduct) =
                oldItem.adverts?.firstOrNull()?.advertId == newItem.adverts?.firstOrNull()?.advertId && oldItem.id == newItem.id

            // Adverts are changed in place (price, comment), so rows are always rebound.
            override fun areContentsTheSame(oldItem: PMProduct, newItem: PMProduct) = false
        }
    }
}
