/*
 * Renders one advert row of a sale: title, a price line with an optional discount and a quality
 * suffix, the product image and, in selection mode, availability styling and badges. bind stores
 * the data in currentData and then fills the text, price and image; selection styling is applied
 * only when isSelectionEnabled is true. Taps go through onItemClick, which posts the row's adapter
 * position on PMRxBusHelper unless the row is unavailable or, in selection mode, already picked
 * up. isUnavailable is the one rule shared by the click guard and the styling.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.holder

import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemSalesDetailsAdvertItemBinding
import com.belnolin.buyerapp.extension.buildPriceSpannable
import com.belnolin.buyerapp.extension.applyStrikeThrough
import com.belnolin.buyerapp.extension.removeStrikeThrough
import com.belnolin.buyerapp.extension.setColorOnSubstring
import com.belnolin.buyerapp.feature.sales.salesdetails.model.AdvertSelectionData
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsAdvertItemClickEvent
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class SalesDetailsAdvertItemViewHolder(private val binding: ItemSalesDetailsAdvertItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Must be set by bind before any click is handled; reading it earlier throws.
     */
    private lateinit var currentData: AdvertSelectionData

    init {
        super.itemView.setOnClickListener(::onItemClick)
    }

    private fun onItemClick(v: View?) {
        val isUnavailable = isUnavailable(currentData)

        if (!isUnavailable) {

            // In selection mode, items whose pickup is done swallow the tap.
            if (currentData.isSelectionEnabled && currentData.product.isPickupDone) {
                return
            }

            // The event carries only the position, so the receiver must look the item up in its
            // own list.
            PMRxBusHelper.postEvent(SalesDetailsAdvertItemClickEvent(bindingAdapterPosition))
        }
    }


    /**
     * Both branches set the same five properties, so a recycled row never keeps the other look.
     */
    private fun updateSelectionState(isUnavailable: Boolean) {
        if (isUnavailable) {
            binding.productImage.alpha = 0.5f
            binding.productText.setTextColor(ContextCompat.getColor(binding.root.context, R.color.pm_text_placeholder))
            binding.productText.applyStrikeThrough()
            binding.selectionBackground.setBackgroundResource(R.drawable.bg_listitem_buy_advert_other_selected)
            binding.badge.isVisible = true
        } else {
            binding.productImage.alpha = 1f
            binding.productText.setTextColor(ContextCompat.getColor(binding.root.context, R.color.pm_primary_text_default))
            binding.productText.removeStrikeThrough()
            // Available items get a different background depending on whether pickup is done.
            binding.selectionBackground.setBackgroundResource(
                if (currentData.product.isPickupDone) R.drawable.bg_listitem_buy_advert_pmf else R.drawable.bg_listitem_buy_advert_other
            )
            binding.badge.isGone = true
        }
    }

    private fun updateBadgeVisibility() {
        // The featured badge is visible exactly when isPickupDone is true.
        binding.featuredBadge.isGone = !currentData.product.isPickupDone
    }

    private fun loadProductImage() {
        val advert = currentData.product
        // A null or blank URL falls through to the placeholder branch.
        if (advert.imageUrl.isNullOrBlank().not()) {
            val resources = itemView.resources
            // The image is fitted first and then rounded with the same corner_radius on all four
            // corners.
            Glide.with(itemView.context)
                .load(ImageUtils.buildUrl(currentData.product.imageUrl))
                .listener(CustomRequestListener(binding.productImage))
                .transform(
                    FitCenter(),
                    GranularRoundedCorners(
                        resources.getDimensionPixelSize(R.dimen.corner_radius).toFloat(),
                        resources.getDimensionPixelSize(R.dimen.corner_radius).toFloat(),
                        resources.getDimensionPixelSize(R.dimen.corner_radius).toFloat(),
                        resources.getDimensionPixelSize(R.dimen.corner_radius).toFloat()
                    )
                )
                .into(binding.productImage)
        } else {
            // Clearing cancels a load still pending from an earlier bind of this recycled view, so
            // a late image cannot replace the placeholder.
            Glide.with(itemView.context).clear(binding.productImage)
            binding.productImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.productImage.setImageResource(R.drawable.ic_default_dim_200dp)
        }
    }

    private fun updatePriceText(showUnavailable: Boolean) {
        val context = itemView.context
        val advert = currentData.product

        // Base price
        val basePrice = advert.salePrice?.let {
            NumberUtils.formatPrice(it, true)
        }.orEmpty()

        // Original + discounted
        val original = advert.salePrice
        // original holds salePrice and discounted holds originalPrice.
        val discounted = advert.originalPrice

        val priceSpannable = when {
            // Example: salePrice 40 and originalPrice 50 build the spannable from 50 with 40 as
            // its argument; originalPrice 40 or null gives the formatted 40; salePrice null with
            // originalPrice 50 gives empty text.
            original != discounted && discounted != null -> if (original != null) {
                discounted.buildPriceSpannable(context, original)
            } else {
                SpannableString("")
            }

            else -> SpannableString(basePrice)
        }

        // With a null quality the suffix is empty, but the " • " separator is still appended.
        val qualitySuffix = advert.quality?.let {
            AdvertUtils.describeQuality(itemView.resources, it, advert.isRefurbished == true, ':')
        }.orEmpty()

        // Quality suffix
        val qualitySpannable = SpannableString(" • $qualitySuffix")

        // Apply colors
        priceSpannable.setColorOnSubstring(
            ContextCompat.getColor(context, if (showUnavailable) R.color.pm_text_placeholder else R.color.pm_primary_text_default),
            basePrice
        )

        // The whole quality part, separator included, turns placeholder-coloured when unavailable
        // and grey otherwise.
        qualitySpannable.setColorOnSubstring(
            ContextCompat.getColor(context, if (showUnavailable) R.color.pm_text_placeholder else R.color.pm_grey_7b7b7b),
            qualitySpannable.toString(),
        )

        // Final text: price + quality
        binding.priceText.text = TextUtils.concat(priceSpannable, qualitySpannable)
    }

    private fun isUnavailable(data: AdvertSelectionData): Boolean {
        // Unavailable only in selection mode, and only when the title is null or blank and pickup
        // is not done: enabled, title "", isPickupDone false gives true.
        return if (data.isSelectionEnabled) {
            val advertMessage = data.product.title
            advertMessage.isNullOrBlank() && data.product.isPickupDone.not()
        } else {
            false
        }
    }

    fun bind(data: AdvertSelectionData) {
        currentData = data
        val isUnavailable = isUnavailable(data)

        binding.productText.text = data.product.title
        // Reset on every bind; updateSelectionState may override it right after.
        binding.productText.setTextColor(ContextCompat.getColor(itemView.context, R.color.pm_primary_text_default))

        // Plain text that updatePriceText replaces on the next line.
        binding.priceText.text = data.product.salePrice?.toString()

        updatePriceText(isUnavailable)
        loadProductImage()

        // When selection is disabled, the alpha, strike-through, background and both badges are
        // left as they are.
        if (data.isSelectionEnabled) {
            updateBadgeVisibility()
            updateSelectionState(isUnavailable)
        }
    }
}
