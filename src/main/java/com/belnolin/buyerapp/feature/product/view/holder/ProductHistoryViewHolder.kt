/*
 * Binds one stored product history entry into a carousel card and posts a ProductDetailsEvent when
 * it is tapped. bind keeps the entry in a field that the click listener set in init reads, so a
 * recycled holder always opens the product it currently shows. Mode decides the event's last flag,
 * which is true only for HOME.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemHomeProductCarouselBinding
import com.belnolin.buyerapp.feature.home.view.event.ProductDetailsEvent
import com.belnolin.buyerapp.repository.db.model.DBProductHistory
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.bumptech.glide.Glide

/**
 * A product the user looked at before: image, title, new and used prices. A tap opens its page
 * (ProductDetailsEvent, with no advert: 0).
 */
class ProductHistoryViewHolder(
    private val binding: ItemHomeProductCarouselBinding,
    private val mode: Companion.Mode
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until the first bind; a tap before then is ignored.
     */
    private var item: DBProductHistory? = null

    init {
        itemView.setOnClickListener {
            val productId = item?.productId ?: return@setOnClickListener
            // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is being
            // removed when tapped.
            PMRxBusHelper.postEvent(
                ProductDetailsEvent(bindingAdapterPosition, productId, 0L, null, mode == Companion.Mode.HOME)
            )
        }
    }

    fun bind(item: DBProductHistory) {
        this.item = item
        binding.productTitle.text = item.productTitle
        bindPrice(item.newPrice, binding.newPrice)
        bindPrice(item.usedPrice, binding.usedPrice)
        // These views are reset on every bind, because a recycled card may have shown them before
        // and a history entry has nothing to fill them with.
        binding.advertTypeLabel.visibility = View.GONE
        binding.discountPercent.visibility = View.GONE
        binding.campaignDetails.visibility = View.GONE
        if (item.imageUrl.isNullOrBlank()) {
            // Clearing cancels a pending load from the card's previous item, which could otherwise
            // replace the placeholder when it finishes.
            Glide.with(itemView.context).clear(binding.productImage)
            binding.productImage.setImageResource(R.drawable.ic_no_image)
        } else {
            Glide.with(itemView.context).load(item.imageUrl).into(binding.productImage)
        }
    }

    /**
     * A null price hides its view and empties its text: with newPrice 12.5 and usedPrice null,
     * only the new price shows.
     */
    private fun bindPrice(price: Double?, view: android.widget.TextView) {
        view.visibility = if (price == null) View.GONE else View.VISIBLE
        view.text = price?.let { NumberUtils.formatPrice(it, true) }
    }

    companion object {
        /** Where the history is shown: the home feed or a product page. */
        enum class Mode { HOME, PRODUCT_PAGE }
    }
}
