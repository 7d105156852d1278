/*
 * Binds each cross-sell product, from the list fixed at construction, into its own holder, and
 * tells every holder whether the list has exactly one entry. As a data class, two adapters are
 * equal when their product lists are equal.
 */
package com.belnolin.buyerapp.feature.warranty.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemCrossSellProductBinding
import com.belnolin.buyerapp.feature.warranty.view.holder.CrossSellProductViewHolder
import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSell

/**
 * The products offered with the one added to the cart. A lone product takes the whole row.
 */
data class CrossSellProductsAdapter(private val productsCrossSell: List<ProductCrossSell>) :
    RecyclerView.Adapter<CrossSellProductViewHolder>() {

    override fun getItemCount(): Int = productsCrossSell.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CrossSellProductViewHolder =
        CrossSellProductViewHolder(ItemCrossSellProductBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    /**
     * Recomputed on every bind from the list size: one product gives true, two or more give false.
     */
    override fun onBindViewHolder(holder: CrossSellProductViewHolder, position: Int) =
        holder.bind(productsCrossSell[position], productsCrossSell.size == 1)
}
