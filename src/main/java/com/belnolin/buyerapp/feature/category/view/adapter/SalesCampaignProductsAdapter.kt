/*
 * Shows the campaign products loaded so far, two per row, reading the view model's products list
 * directly at bind time. Because the list is not copied, new pages appear only once the adapter is
 * notified after the view model appends them.
 */
package com.belnolin.buyerapp.feature.category.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemCategoryHomeSelectionFluxBinding
import com.belnolin.buyerapp.feature.category.model.ManualSelectionData
import com.belnolin.buyerapp.feature.category.view.holder.ManualSelectionViewHolder
import com.belnolin.buyerapp.feature.category.viewmodel.SalesCampaignProductsViewModel

/**
 * The products of a sales campaign loaded so far, two a row (as on the category home page).
 */
class SalesCampaignProductsAdapter(private val viewModel: SalesCampaignProductsViewModel) :
    RecyclerView.Adapter<ManualSelectionViewHolder>() {

    /**
     * Rows round up: 7 products give (7 + 1) / 2 = 4 rows.
     */
    override fun getItemCount() = (viewModel.productCount() + 1) / 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ManualSelectionViewHolder(
        ItemCategoryHomeSelectionFluxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ManualSelectionViewHolder, position: Int) {
        val products = viewModel.products
        val left = ManualSelectionData(products[position * 2], viewModel.xtatc)
        // getOrNull yields a null right slot on the last row when the product count is odd.
        val right = products.getOrNull(position * 2 + 1)?.let { ManualSelectionData(it, viewModel.xtatc) }
        // A separator goes under every row but the last.
        holder.bind(Pair(left, right), position < itemCount - 1)
    }
}
