/*
 * Shows the recommendations title in the shared section row layout. By default the binding is
 * inflated from the parent, unattached.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemProductDetailsSectionBinding

/** The title above the recommendations of a product page. */
class ProductRecommendationsHeaderViewHolder(
    parent: ViewGroup,
    private val binding: ItemProductDetailsSectionBinding =
        ItemProductDetailsSectionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) : RecyclerView.ViewHolder(binding.root) {

    fun bind() {
        binding.title.setText(R.string.product_details_recommendations_title)
        // Hidden because this header sets no icon image.
        binding.icon.visibility = android.view.View.GONE
    }
}
