/*
 * Displays one sponsored product card in a headline row. bind stores the RAd, loads its image with
 * Glide, and fills in the title, reviews and price. A click on the card posts an RAdClickEvent on
 * PMRxBusHelper carrying the image view, the stored RAd and the adapter position. Because rAd is
 * lateinit, bind must run before the first click is handled.
 */
package com.belnolin.buyerapp.feature.buysearch.view.holder

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemRadHeadlineProductBinding
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertTypeEnum
import com.belnolin.buyerapp.feature.buysearch.view.event.RAdClickEvent
import com.belnolin.buyerapp.repository.webservice.model.product.RAd
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class RAdHeadlineProductViewHolder(
    private val binding: ItemRadHeadlineProductBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        itemView.setOnClickListener { onItemClick(binding.rAdProductImage, this, it) }
    }

    private lateinit var rAd: RAd

    private fun onItemClick(view: ImageView, viewHolder: RAdHeadlineProductViewHolder, source: View) {
        PMRxBusHelper.postEvent(RAdClickEvent(view, viewHolder.rAd, viewHolder.adapterPosition, true))
    }

    fun bind(rAd: RAd, height: Int) {
        this.rAd = rAd
        Glide
            .with(itemView.context)
            .load(rAd.product?.imageUrl)
            .listener(CustomRequestListener(binding.rAdProductImage))
            .into(binding.rAdProductImage)

        binding.rAdProductTitle.text = rAd.product?.title
        // The elvis operator binds tighter than the comparison, so missing reviews count as 0.0
        // and 0, and both values must be positive. For example, a 4.2 average with 0 reviews hides
        // the block. INVISIBLE keeps the hidden views' space in the layout.
        if (rAd.reviews?.averageNote ?: 0.0 > 0 && rAd.reviews?.number ?: 0 > 0) {
            val reviews = itemView.context.getString(R.string.reviews, rAd.reviews?.number)
            binding.rAdProductReviews.text = reviews
            binding.rAdProductRating.rating = rAd.reviews?.averageNote?.toFloat() ?: 0f
            binding.rAdProductReviews.visibility = View.VISIBLE
            binding.rAdProductRating.visibility = View.VISIBLE
        } else {
            binding.rAdProductReviews.visibility = View.INVISIBLE
            binding.rAdProductRating.visibility = View.INVISIBLE
        }

        // Only a condition type matching NEW, ignoring case, gets green; used, other and null
        // types all get black.
        val priceColor = if (PMAdvertTypeEnum.NEW.type.equals(rAd.conditioning?.type, true)) {
            ContextCompat.getColor(itemView.context, R.color.global_green_dark)
        } else {
            ContextCompat.getColor(itemView.context, R.color.black)
        }

        binding.rAdProductPrice.root.text = AdvertUtils.buildConditionPrice(rAd, itemView.context)
        binding.rAdProductPrice.root.setTextColor(priceColor)
        // The caller supplies this height, and it overrides the price view's own layout height on
        // every bind.
        binding.rAdProductPrice.root.layoutParams.height = height
    }
}
