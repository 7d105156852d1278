/*
 * Shows a list of SalesDetailsProductData with a single view type. Each row inflates the product
 * item layout, and its SalesDetailsProductViewHolder is bound to the product at that position.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemSalesDetailsProductBinding
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.feature.sales.salesdetails.view.holder.SalesDetailsProductViewHolder

/**
 * The carousel of the new items of a sale, each to accept or decline.
 */
class SalesDetailsProductAdapter(private var items: List<SalesDetailsProductData>) :
    RecyclerView.Adapter<SalesDetailsProductViewHolder>() {

    /**
     * This swaps the list only. The caller must still notify the adapter for the shown rows to
     * change.
     */
    fun updateItems(items: List<SalesDetailsProductData>) {
        this.items = items
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SalesDetailsProductViewHolder(ItemSalesDetailsProductBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: SalesDetailsProductViewHolder, position: Int) = holder.bind(items[position])
}
