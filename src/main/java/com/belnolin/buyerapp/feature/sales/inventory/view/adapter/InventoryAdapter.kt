/*
 * A ListAdapter over mixed items: a SearchData value becomes the search row, built as a bare
 * EditText, and anything else becomes a two-line product row. Rows change by submitting a new
 * list, and the DIFF callback decides which holders survive. The search row always counts as the
 * same item and is rebound only when its query changes; product rows match by id and first advert
 * id but are always rebound. Any item that is not SearchData must be a PMProduct, since the click
 * handler casts it.
 */
package com.belnolin.buyerapp.feature.sales.inventory.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.feature.sales.inventory.view.event.InventoryProductClickEvent
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.SearchData
import com.belnolin.buyerapp.feature.sales.ongoingsales.view.holder.SalesSearchViewHolder
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The seller's adverts: the search row (SearchData), then one row per product, its title and its
 * advert's price. A tap on a product posts an InventoryProductClickEvent, which opens the advert's options.
 */
class InventoryAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF) {

    class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val price: TextView = view.findViewById(android.R.id.text2)
    }

    /**
     * Every item that is not SearchData gets the product type, whatever its class.
     */
    override fun getItemViewType(position: Int) = if (getItem(position) is SearchData) SEARCH else PRODUCT

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == SEARCH) {
            return SalesSearchViewHolder(EditText(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            })
        }
        val holder = ProductViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))
        holder.itemView.setOnClickListener {
            // The position is read at tap time because the holder may have moved; NO_POSITION
            // means the row is leaving, and the tap is ignored.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                PMRxBusHelper.postEvent(InventoryProductClickEvent(getItem(position) as PMProduct, position))
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is SalesSearchViewHolder) {
            holder.bind(item as SearchData)
        } else if (holder is ProductViewHolder && item is PMProduct) {
            holder.title.text = item.title
            // Only the first advert's sale price is shown; with no advert or no price the text is
            // empty.
            holder.price.text = item.adverts?.firstOrNull()?.salePrice?.let { NumberUtils.formatPrice(it, true) }.orEmpty()
        }
    }

    private companion object {
        const val SEARCH = 0
        const val PRODUCT = 1

        val DIFF = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = when {
                oldItem is SearchData && newItem is SearchData -> true
                // Two products are the same row only when both the product id and the first
                // advert's id match; two products without adverts compare null to null and so
                // match on id alone.
                oldItem is PMProduct && newItem is PMProduct ->
                    oldItem.adverts?.firstOrNull()?.advertId == newItem.adverts?.firstOrNull()?.advertId && oldItem.id == newItem.id
                else -> false
            }

            // Adverts are changed in place (price, comment), so product rows are always rebound; the search row
            // keeps what is typed in it until its query changes.
            override fun areContentsTheSame(oldItem: Any, newItem: Any) =
                oldItem is SearchData && newItem is SearchData && oldItem.query == newItem.query
        }
    }
}
