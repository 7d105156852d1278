package com.belnolin.buyerapp.feature.product.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemProductDetailsTitleBinding
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTitleData
import com.belnolin.buyerapp.feature.product.view.event.ProductAlertClickEvent
import com.belnolin.buyerapp.feature.product.view.event.ProductMemoClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The title of a product page: headline, rating and review count, caption and topic, the memo
 * and price alert controls and their states, and the club badge.
 */
class TitleViewHolder(private val binding: ItemProductDetailsTitleBinding) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.animation.setOnClickListener { PMRxBusHelper.postEvent(ProductMemoClickEvent()) }
        binding.icon.setOnClickListener { PMRxBusHelper.postEvent(ProductAlertClickEvent()) }
    }

    fun bind(data: ProductDetailsTitleData) {
        binding.titleText.text = data.title
        val rating = data.rating
        if (rating != null && (data.ratingCount ?: 0) > 0) {
            binding.ratingBar.visibility = View.VISIBLE
            binding.ratingText.visibility = View.VISIBLE
            binding.ratingBar.rating = rating.toFloat()
            binding.ratingText.text = itemView.context.getString(R.string.product_details_rating_count, data.ratingCount)
        } else {
            binding.ratingBar.visibility = View.GONE
            binding.ratingText.visibility = View.GONE
        }
        val info = listOfNotNull(data.caption, data.topic).filter { it.isNotBlank() }.joinToString(" - ")
        binding.infoLayout.visibility = if (info.isEmpty()) View.GONE else View.VISIBLE
        binding.infoText.text = info
        // the memo: a heart the animation draws, kept at its end while the product is a memo; the price alert: the icon,
        // activated while the product has one
        binding.animation.progress = if (data.isMemo == true) 1f else 0f
        binding.icon.isActivated = data.hasAlert == true
        binding.badgeIcon.visibility = if (data.isCrewProduct) View.VISIBLE else View.GONE
    }
}
