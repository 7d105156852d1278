/*
 * Shows data.products as home-carousel cards, one ProductHistoryViewHolder per product, each
 * created with the same mode.
 */
package com.belnolin.buyerapp.feature.product.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemHomeProductCarouselBinding
import com.belnolin.buyerapp.feature.product.model.ProductDetailsHistoryData
import com.belnolin.buyerapp.feature.product.view.holder.ProductHistoryViewHolder

/** The recently viewed products, one card each, on the home feed or a product page ([mode]). */
class ProductHistoryAdapter(
    private val data: ProductDetailsHistoryData,
    private val mode: ProductHistoryViewHolder.Companion.Mode
) : RecyclerView.Adapter<ProductHistoryViewHolder>() {

    override fun getItemCount(): Int = data.products.size

    /**
     * Every holder gets the mode when it is created, so one adapter never mixes modes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductHistoryViewHolder =
        ProductHistoryViewHolder(
            ItemHomeProductCarouselBinding.inflate(LayoutInflater.from(parent.context), parent, false), mode)

    /**
     * Reads data.products at bind time, so the product list and the count must not change without
     * notifying the adapter.
     */
    override fun onBindViewHolder(holder: ProductHistoryViewHolder, position: Int) =
        holder.bind(data.products[position])
}
