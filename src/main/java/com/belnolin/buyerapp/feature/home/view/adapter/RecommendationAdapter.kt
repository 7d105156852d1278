/*
 * Binds one RecommendationBlock into a horizontal product list: setRecommendationBlock replaces
 * the block and redraws every row, and each row shows the product's title, its image and any best
 * new or used price above 0. The shouldSetContentDescription flag decides whether images get the
 * product title as their accessibility text.
 */
package com.belnolin.buyerapp.feature.home.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemHomeProductCarouselBinding
import com.belnolin.buyerapp.feature.home.model.RecommendationBlock
import com.belnolin.buyerapp.feature.home.model.RecommendationItem
import com.belnolin.buyerapp.feature.home.view.event.ProductDetailsEvent
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.bumptech.glide.Glide

/**
 * The products of a recommendation block. A tap posts [ProductDetailsEvent] flagged as a
 * recommendation, with the block's tracking id and product ids.
 */
class RecommendationAdapter : RecyclerView.Adapter<RecommendationAdapter.RecommendationViewHolder>() {

    /**
     * Null until setRecommendationBlock is first called; until then the list has no rows and binds
     * nothing.
     */
    private var block: RecommendationBlock? = null
    private var shouldSetContentDescription = false

    fun setRecommendationBlock(block: RecommendationBlock, shouldSetContentDescription: Boolean) {
        this.block = block
        this.shouldSetContentDescription = shouldSetContentDescription
        notifyDataSetChanged()
    }

    override fun getItemCount() = block?.itemList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = RecommendationViewHolder(
        ItemHomeProductCarouselBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: RecommendationViewHolder, position: Int) {
        val block = block ?: return
        holder.bind(block.itemList[position], block, shouldSetContentDescription)
    }

    class RecommendationViewHolder(private val binding: ItemHomeProductCarouselBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: RecommendationItem, block: RecommendationBlock, shouldSetContentDescription: Boolean) {
            binding.productTitle.text = item.title
            // Set to null when the flag is off, since a recycled row would otherwise keep the
            // previous product's description.
            binding.productImage.contentDescription = if (shouldSetContentDescription) item.title else null
            // With no image URL the pending Glide request is cleared first, so an earlier load
            // into this recycled view cannot finish over the placeholder image.
            if (item.imageUrl.isEmpty()) {
                Glide.with(itemView.context).clear(binding.productImage)
                binding.productImage.setImageResource(R.drawable.ic_no_image)
            } else {
                Glide.with(itemView.context).load(item.imageUrl).into(binding.productImage)
            }
            // A price of 0 means the product has no advert of that kind. Each price reads with its words and colour, as
            // ProductItemViewHolder shows a product's best new and used prices.
            val context = itemView.context
            binding.newPrice.visibility = if (item.bestNewPrice > 0) View.VISIBLE else View.GONE
            binding.newPrice.text = context.getString(R.string.RECOS_NEW_ADVERT_PRICE, NumberUtils.formatPrice(item.bestNewPrice, true))
            binding.newPrice.setTextColor(ContextCompat.getColor(context, R.color.price_color_new))
            binding.usedPrice.visibility = if (item.bestUsedPrice > 0) View.VISIBLE else View.GONE
            binding.usedPrice.text = context.getString(R.string.RECOS_USED_ADVERT_PRICE, NumberUtils.formatPrice(item.bestUsedPrice, true))
            binding.usedPrice.setTextColor(ContextCompat.getColor(context, R.color.price_color))
            // The layout's advert type, discount and campaign views are hidden on every bind; a
            // recommendation shows only its title, image and best prices.
            binding.advertTypeLabel.visibility = View.GONE
            binding.discountPercent.visibility = View.GONE
            binding.campaignDetails.visibility = View.GONE
            // The event takes bindingAdapterPosition at tap time, so it carries the row's current
            // position; the block captured at bind supplies sid and pid, either of which may be
            // null.
            itemView.setOnClickListener {
                PMRxBusHelper.postEvent(
                    ProductDetailsEvent(
                        bindingAdapterPosition, item.productId, item.advertId, item.xtatc, true,
                        block.sid, block.pid
                    )
                )
            }
        }
    }
}
