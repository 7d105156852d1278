package com.belnolin.buyerapp.feature.buysearch.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemCombinedSearchProductBinding
import com.belnolin.buyerapp.feature.buysearch.model.Product
import com.belnolin.buyerapp.feature.buysearch.view.holder.CombinedSearchItemViewHolder

/**
 * The products of one combined search, shown side by side. Each product is bound with the
 * position of its combined search in the result list.
 */
class CombinedSearchAdapter : RecyclerView.Adapter<CombinedSearchItemViewHolder>() {

    private var products: List<Product> = emptyList()
    private var blockPosition: Int = 0

    fun setProducts(products: List<Product>, position: Int) {
        this.products = products
        this.blockPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount() = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CombinedSearchItemViewHolder(
        ItemCombinedSearchProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: CombinedSearchItemViewHolder, position: Int) {
        holder.bind(products[position], blockPosition)
    }
}
