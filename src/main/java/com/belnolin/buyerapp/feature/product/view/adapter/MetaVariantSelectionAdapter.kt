/*
 * Shows a meta product's variants as MetaVariantViewHolder rows. The count is the size of
 * viewModel.variants and each row asks the view model for the variant at its position.
 */
package com.belnolin.buyerapp.feature.product.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemMetaVariantBinding
import com.belnolin.buyerapp.feature.product.view.holder.MetaVariantViewHolder
import com.belnolin.buyerapp.feature.product.viewmodel.MetaVariantSelectionViewModel

/** The variants of a meta product, one row each, in [viewModel]'s order. */
class MetaVariantSelectionAdapter(private val viewModel: MetaVariantSelectionViewModel) :
    RecyclerView.Adapter<MetaVariantViewHolder>() {

    override fun getItemCount(): Int = viewModel.variants.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MetaVariantViewHolder =
        MetaVariantViewHolder(ItemMetaVariantBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: MetaVariantViewHolder, position: Int) {
        // When getVariant returns null the holder is not bound, so it keeps whatever it showed
        // before.
        viewModel.getVariant(position)?.let { holder.bind(it) }
    }
}
