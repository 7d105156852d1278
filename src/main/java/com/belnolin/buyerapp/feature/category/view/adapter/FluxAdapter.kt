/*
 * Shows a product flux two products per row, pairing items 2n and 2n+1 of FluxViewModel into
 * FluxData. Each FluxData carries the flux's single tracking tag, so every click from the list
 * reports the same xtatc.
 */
package com.belnolin.buyerapp.feature.category.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemCategoryHomeSelectionFluxBinding
import com.belnolin.buyerapp.feature.category.model.FluxData
import com.belnolin.buyerapp.feature.category.view.holder.FluxViewHolder
import com.belnolin.buyerapp.feature.category.viewmodel.FluxViewModel
import com.belnolin.buyerapp.repository.webservice.model.category.FluxProduct

/**
 * A product flow in full, two products a row (as on the category home page).
 */
class FluxAdapter(private val viewModel: FluxViewModel) : RecyclerView.Adapter<FluxViewHolder>() {

    /**
     * Rows round up: 5 products give (5 + 1) / 2 = 3 rows, the last holding one product; 0
     * products give 0 rows.
     */
    override fun getItemCount() = (viewModel.getItemCount() + 1) / 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = FluxViewHolder(
        ItemCategoryHomeSelectionFluxBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: FluxViewHolder, position: Int) {
        val left = FluxData(viewModel.getItem(position * 2) as FluxProduct, viewModel.xtatc)
        // The right slot is null only on the last row when the product count is odd.
        val right = (position * 2 + 1).takeIf { it < viewModel.getItemCount() }
            ?.let { FluxData(viewModel.getItem(it) as FluxProduct, viewModel.xtatc) }
        // A separator goes under every row but the last.
        holder.bind(Pair(left, right), position < itemCount - 1)
    }
}
