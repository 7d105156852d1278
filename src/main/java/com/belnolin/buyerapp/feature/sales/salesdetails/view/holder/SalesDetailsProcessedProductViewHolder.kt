/*
 * Binds one product row of a sales details list from a SalesDetailsProductData: title, goodwill
 * status badge, price with quality label, product image, declined badge and an info block. bind
 * stores the data and the selected position in fields that the click listener and every bind
 * helper read later, so bind must run before any click is handled. A click posts a
 * SalesDetailsProcessedProductClickEvent through PMRxBusHelper with the item id and adapter
 * position, and only when isClickable allows it. The selected position decides whether this row
 * shows a progress bar or its thumbnail.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.holder

import android.content.res.ColorStateList
import android.text.SpannableString
import android.text.TextUtils
import android.util.TypedValue
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.view.setMargins
import androidx.core.view.setPadding
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemSalesDetailsProcessedProductBinding
import com.belnolin.buyerapp.extension.buildPriceSpannable
import com.belnolin.buyerapp.extension.setColorOnSubstring
import com.belnolin.buyerapp.extension.setBackgroundTintRes
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsProcessedProductClickEvent
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.SalesManagementUtils

class SalesDetailsProcessedProductViewHolder(private val binding: ItemSalesDetailsProcessedProductBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Set in bind and read by the click listener and all bind helpers; reading it before the first
     * bind throws UninitializedPropertyAccessException.
     */
    private lateinit var data: SalesDetailsProductData
    /**
     * Adapter position of the item being processed, or null when none is; updateSelection compares
     * it with absoluteAdapterPosition.
     */
    private var selectedPosition: Int? = null

    init {
        itemView.setOnClickListener {
            if (isClickable()) {
                // absoluteAdapterPosition is read at click time, so the event carries the holder's
                // current position rather than the one it had when bound.
                PMRxBusHelper.postEvent(SalesDetailsProcessedProductClickEvent(productId = data.itemId, position = absoluteAdapterPosition))
            }
        }
    }

    fun bind(data: SalesDetailsProductData, selectedPosition: Int?) {
        this.data = data
        this.selectedPosition = selectedPosition

        // bindThumbnail, reached from here, reads this.data, so data must be assigned before this
        // call.
        updateSelection(selectedPosition)

        binding.brandText.text = data.title

        // Holders are reused, so both branches set a background to replace whatever the previous
        // item left.
        if (isClickable()) {
            binding.root.setBackgroundResource(R.drawable.advert_background_unselected)
        } else {
            binding.root.setBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.white))
        }

        (itemView.layoutParams as RecyclerView.LayoutParams).topMargin =
            if (data.isFirst) itemView.resources.getDimensionPixelSize(R.dimen.spacing_loose) else 0

        // The hidden case uses INVISIBLE rather than GONE, so the divider still takes up its space
        // in the layout.
        if (data.displayDivider) {
            binding.divider.isVisible = true
        } else {
            binding.divider.isInvisible = true
        }

        bindStatusBadge()
        bindPriceAndLabel()
        bindProductImage()
        bindBadge(data)
        bindIconInfo()
    }

    private fun bindStatusBadge() {
        binding.inclRefund.apply {
            // The included layout is shown only when markAsCompleted is true and stateType is one
            // of the goodwill states; every other case hides it.
            if (data.markAsCompleted) {
                activeInventoriesStatusOther.apply {
                    setTextColor(ContextCompat.getColor(itemView.context, R.color.color_geyser))
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, itemView.resources.getDimension(R.dimen.text_size_small))
                    (layoutParams as ConstraintLayout.LayoutParams).marginStart =
                        itemView.resources.getDimensionPixelSize(R.dimen.spacing_narrow)
                }
                val small = itemView.resources.getDimensionPixelSize(R.dimen.spacing_micro)
                val size = itemView.resources.getDimensionPixelSize(R.dimen.standard_padding_narrow)
                (activeInventoriesOtherSellerImage.layoutParams as ConstraintLayout.LayoutParams).apply {
                    setMargins(small)

                    width = size
                    height = size
                }

                root.setBackgroundResource(R.drawable.service_background)

                // Cleared first because the proposed state sets no filter, and a reused view could
                // still carry the tint from an accepted or refused row.
                activeInventoriesOtherSellerImage.clearColorFilter()
                when (data.stateType) {
                    StateTypeEnum.GOODWILL_PROPOSED -> {
                        root.isVisible = true
                        activeInventoriesStatusOther.setText(R.string.label_goodwill_proposed_storm)
                        activeInventoriesOtherSellerImage.setImageResource(R.drawable.ic_goodwill_proposed)
                    }
                    StateTypeEnum.GOODWILL_ACCEPTED_NO_FEEDBACK, StateTypeEnum.GOODWILL_ACCEPTED_CAN_FEEDBACK_AGAIN -> {
                        root.isVisible = true
                        activeInventoriesStatusOther.setText(R.string.label_goodwill_accepted_storm)
                        activeInventoriesOtherSellerImage.setImageResource(R.drawable.ic_goodwill_accepted)
                        activeInventoriesOtherSellerImage.setColorFilter(ContextCompat.getColor(itemView.context, R.color.color_mineral_green))
                    }
                    StateTypeEnum.GOODWILL_REFUSED -> {
                        root.isVisible = true
                        activeInventoriesStatusOther.setText(R.string.label_goodwill_refused_storm)
                        activeInventoriesOtherSellerImage.setImageResource(R.drawable.ic_goodwill_refused)
                        activeInventoriesOtherSellerImage.setColorFilter(ContextCompat.getColor(itemView.context, R.color.color_denim))
                    }
                    else -> root.isVisible = false
                }
            } else {
                root.isVisible = false
            }
        }
    }

    private fun bindThumbnail() {
        // Shows checkImageRes when it is set and hides the thumbnail when it is null.
        data.checkImageRes?.let {
            binding.thumbnailImage.setImageResource(it)
            binding.thumbnailImage.isVisible = true
        } ?: run {
            binding.thumbnailImage.isVisible = false
        }
    }

    private fun bindProductImage() {
        // A null or blank URL takes the fallback branch and shows the default drawable.
        data.imageUrl?.takeIf { it.isNotBlank() }?.let {
            val radius = itemView.resources.getDimensionPixelSize(R.dimen.advert_corner_radius).toFloat()
            Glide.with(itemView.context)
                .load(ImageUtils.buildUrl(it))
                .listener(CustomRequestListener(binding.productImage))
                .transform(
                    FitCenter(),
                    GranularRoundedCorners(radius, radius, radius, radius)
                )
                .into(binding.productImage)
        } ?: run {
            // Clearing the Glide request on this view keeps an earlier load for a reused holder
            // from replacing the default drawable when it finishes.
            Glide.with(itemView.context).clear(binding.productImage)
            binding.productImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.productImage.setImageResource(R.drawable.ic_other_default)
        }
        // Unchecked items are drawn at half opacity.
        binding.productImage.alpha = if (data.isChecked) {
            1f
        } else {
            0.5f
        }
    }

    private fun bindIconInfo() {
        // A message is picked only when isFeedbackVisible is true and the state is a goodwill or
        // claim state; every other case yields null, which hides the info block below.
        val infoTextRes = if (data.isFeedbackVisible) {
            when (data.stateType) {
                StateTypeEnum.GOODWILL_PROPOSED -> R.string.message_goodwill_proposed

                StateTypeEnum.GOODWILL_ACCEPTED_NO_FEEDBACK, StateTypeEnum.GOODWILL_ACCEPTED_CAN_FEEDBACK_AGAIN ->
                    R.string.message_goodwill_accepted

                StateTypeEnum.GOODWILL_REFUSED -> R.string.message_goodwill_refused

                StateTypeEnum.CLAIMED_NOT_AMICABLE -> R.string.message_claim_not_amicable

                StateTypeEnum.CLAIMED_AMICABLE -> R.string.message_claim_amicable

                else -> null
            }
        } else {
            null
        }

        infoTextRes?.let {
            binding.iconInfoBlock.root.isVisible = true

            binding.iconInfoBlock.title.isVisible = false

            binding.iconInfoBlock.subtitle.setText(it)

            binding.iconInfoBlock.icon.apply {
                // The icon gets padding, the information drawable and a tint on each bind, so a
                // reused view always ends up with the same look.
                val padding = itemView.resources.getDimensionPixelSize(R.dimen.spacing_narrow_member)
                setPadding(padding)
                setImageResource(R.drawable.ic_information)
                imageTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.color_neptune))
            }
        } ?: run {
            binding.iconInfoBlock.root.isVisible = false
        }
    }

    private fun bindBadge(data: SalesDetailsProductData) {
        // The order of the checks decides which badge wins: claimed before cancelled, cancelled
        // before pending, pending before checked. For example, an item that is both pending and
        // checked gets the out-of-stock badge. Only a checked item in none of the earlier states
        // has no badge, and an unchecked one gets the generic declined badge.
        if (SalesManagementUtils.isClaimedState(data.stateType)) {
            bindDeclinedBadge(
                R.color.color_gainsboro,
                R.color.color_midnight,
                R.string.msg_sales_details_claimed_declined,
                R.color.color_eclipse
            )
        } else if (SalesManagementUtils.isCancelledState(data.stateType)) {
            bindDeclinedBadge(
                R.color.color_azure_radiance,
                R.color.color_geyser,
                R.string.msg_sales_details_cancelled_declined,
                R.color.color_aluminium_gray
            )
        } else if (data.isPending) {
            bindDeclinedBadge(
                R.color.color_alabaster,
                R.color.color_cultured,
                R.string.msg_sales_details_out_of_stock_declined,
                R.color.color_eclipse
            )
        } else if (data.isChecked) {
            // Undoes what bindDeclinedBadge may have set on a reused view: it hides the badge and
            // restores the title colour. It also clears any image tint.
            binding.ratingText.isVisible = false
            binding.brandText.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_eclipse))
            binding.productImage.imageTintList = null
        } else {
            bindDeclinedBadge(
                R.color.color_azure_radiance,
                R.color.color_geyser,
                R.string.msg_sales_details_declined,
                R.color.color_aluminium_gray
            )
        }
    }

    /**
     * Shows ratingText with a tinted background, text colour and message, and recolours the title
     * text with quantityColorRes.
     */
    private fun bindDeclinedBadge(
        @ColorRes backgroundRes: Int,
        @ColorRes textColorRes: Int,
        @StringRes textRes: Int,
        @ColorRes quantityColorRes: Int
    ) {
        binding.ratingText.apply {
            isVisible = true
            setBackgroundTintRes(backgroundRes)
        }
        binding.ratingText.setTextColor(ContextCompat.getColor(itemView.context, textColorRes))
        binding.ratingText.setText(textRes)
        binding.brandText.setTextColor(ContextCompat.getColor(itemView.context, quantityColorRes))
    }

    private fun bindPriceAndLabel() {
        // When either price is null or the two are equal, only the sale price is formatted, giving
        // an empty text if salePrice is null. Otherwise the spannable is built from both prices,
        // tinted gray for cancelled items. Example: original 20.0 and sale 15.0 take the second
        // branch, while 15.0 and 15.0 give formatPrice(15.0, true) alone.
        val price =
            if (data.salePrice == data.originalPrice || data.originalPrice == null || data.salePrice == null) {
                SpannableString(data.salePrice?.let { NumberUtils.formatPrice(it, true) } ?: "")
            } else {
                data.originalPrice?.buildPriceSpannable(
                    context = itemView.context,
                    newPrice = data.salePrice ?: 0.0,
                    tintColor = if (SalesManagementUtils.isCancelledState(data.stateType)) R.color.color_aluminium_gray else null
                ) ?: SpannableString("")
            }

        var labelText = ""

        // With no quality, or a null result from describeQuality, labelText stays empty.
        data.quality?.let { quality ->
            labelText += AdvertUtils.describeQuality(
                resources = itemView.resources,
                quality = quality,
                refurbished = data.isRefurbished == true,
                bullet = ':'
            ) ?: ""
        }

        // Kept as its own SpannableString so it can be coloured apart from the price before the
        // two are joined.
        val label = SpannableString(" • " + labelText)

        // Unchecked or cancelled items show both price and label in gray, passing each full text
        // as the substring. Otherwise only the label is recoloured, and the price keeps the spans
        // from its own spannable.
        if (!data.isChecked || SalesManagementUtils.isCancelledState(data.stateType)) {
            price.setColorOnSubstring(ContextCompat.getColor(itemView.context, R.color.color_aluminium_gray), price.toString())
            label.setColorOnSubstring(
                ContextCompat.getColor(itemView.context, R.color.color_aluminium_gray),
                label.toString()
            )
            binding.priceText.text = TextUtils.concat(price, label)
        } else {
            label.setColorOnSubstring(ContextCompat.getColor(itemView.context, R.color.color_cello), label.toString())
            binding.priceText.text = TextUtils.concat(price, label)
        }
    }

    // Clicks are ignored while any item of the list is being processed
    private fun isClickable(): Boolean = data.nextNeedToReportClickable && selectedPosition == null

    // Shows the progress indicator in place of the thumbnail on the item being processed
    private fun updateSelection(selectedPosition: Int?) {
        // With no item in progress, every row shows its thumbnail state.
        if (selectedPosition == null) {
            binding.progressBar.isVisible = false
            bindThumbnail()
        } else {
            // Only the row at the selected position swaps its thumbnail for the progress bar;
            // other rows keep their thumbnails.
            if (selectedPosition == absoluteAdapterPosition) {
                binding.progressBar.isVisible = true
                binding.thumbnailImage.isVisible = false
            } else {
                binding.progressBar.isVisible = false
                bindThumbnail()
            }
        }
    }
}
