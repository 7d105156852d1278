package com.belnolin.buyerapp.feature.product.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.item.Carousel
import com.belnolin.buyerapp.databinding.ItemProductDetailsCarouselRecosBinding

/** The recommended products of a product page; hidden while there are none. */
class ProductRecommendationsViewHolder(binding: ItemProductDetailsCarouselRecosBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(carousel: Carousel?) {
        itemView.visibility = if (carousel == null) View.GONE else View.VISIBLE
    }
}
