/*
 * Renders a row of up to two product cards from a Pair of ManualSelectionData. bind stores the
 * pair for the click handlers registered in init, then fills each card via bindProduct with its
 * title, image, star rating and prices. bindPrice chooses the main price: a selected advert (buy
 * box) shows its sale price and quality, otherwise the best new price, else the best used price,
 * else a no-offer label. It then adds the opposite condition's best price as a secondary line. New
 * offers are green and used ones grey; views are hidden as INVISIBLE to keep positions, or GONE
 * when another block replaces them.
 */
package com.belnolin.buyerapp.feature.category.view.holder

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemCategoryHomeSelectionFluxBinding
import com.belnolin.buyerapp.databinding.ItemCategoryHomeSelectionFluxProductBinding
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.category.model.ManualSelectionData
import com.belnolin.buyerapp.feature.category.view.event.ManualSelectionClickEvent
import com.belnolin.buyerapp.repository.webservice.model.category.ManualSelectionProduct
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class ManualSelectionViewHolder(private val binding: ItemCategoryHomeSelectionFluxBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Replaced on every bind and read by the click handlers, so each click reports the product
     * currently shown.
     */
    private lateinit var products: Pair<ManualSelectionData, ManualSelectionData?>

    init {
        binding.selectionFluxProductLeft.root.setOnClickListener(this::onLeftClick)
        binding.selectionFluxProductRight.root.setOnClickListener(this::onRightClick)
    }

    private fun onLeftClick(view: View) {
        val data = products.first
        PMRxBusHelper.postEvent(ManualSelectionClickEvent(data = data))
    }

    private fun onRightClick(view: View) {
        // The right card may be empty; then the click posts no event.
        val data = products.second
        data?.let {
            PMRxBusHelper.postEvent(ManualSelectionClickEvent(data = it))
        }
    }

    private fun bindProduct(
        data: ManualSelectionData,
        itemBinding: ItemCategoryHomeSelectionFluxProductBinding
    ) {

        // Text
        itemBinding.fifthText.text = data.product.title

        // Image
        bindImage(data.product, itemBinding)

        // Rating
        bindReviews(data.product, itemBinding)

        // Price
        bindPrice(data.product, itemBinding)
    }

    private fun bindImage(
        product: ManualSelectionProduct,
        itemBinding: ItemCategoryHomeSelectionFluxProductBinding
    ) {
        // Only a non-null, non-empty URL starts a Glide load. Otherwise the placeholder is shown.
        if (!product.imgUrl.isNullOrEmpty()) {
            itemBinding.productImage.scaleType = ImageView.ScaleType.FIT_CENTER

            Glide
                .with(itemView.context)
                .load(product.imgUrl)
                .listener(CustomRequestListener(itemBinding.productImage))
                .apply(
                    RequestOptions()
                        .placeholder(ContextCompat.getDrawable(itemView.context, R.drawable.shape_loader))
                )
                .into(itemBinding.productImage)
        } else {
            // Cancels any pending load from a previous bind, so it cannot overwrite the
            // placeholder later.
            Glide.with(itemView.context).clear(itemBinding.productImage)
            itemBinding.productImage.setImageResource(R.drawable.ic_placeholder)
            itemBinding.productImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    private fun bindPrice(
        product: ManualSelectionProduct,
        itemBinding: ItemCategoryHomeSelectionFluxProductBinding
    ) {
        // Default/Buy box prices
        val buyBox = product.selectedAdvert

        // Crossed price and discount
        if (buyBox?.saleCrossedPrice != null) {
            // The struck price comes from AdvertUtils.pickPrice. It receives the campaign's
            // pre-campaign price (null when there is no campaign) and the crossed price. The
            // discount percent is shown beside it.
            itemBinding.thirdText.isVisible = true
            itemBinding.thirdText.text = NumberUtils
                .formatPrice(
                    AdvertUtils.pickPrice(
                        buyBox.saleCampaign?.priceBeforeCampaign,
                        buyBox.saleCrossedPrice
                    ),
                    isCurrency = true
                )
            // The bitwise or adds strike-through while keeping the view's other paint flags.
            itemBinding.thirdText.paintFlags = itemBinding.thirdText.paintFlags or
                    Paint.STRIKE_THRU_TEXT_FLAG
            itemBinding.fourthText.isVisible = true
            itemBinding.fourthText.text = itemView.resources.getString(
                R.string.category_home_dislay_value_percent_percent_discount, buyBox.salePercentDiscount
            )
        } else {
            // INVISIBLE keeps the row height stable between cards with and without a discount.
            itemBinding.thirdText.isInvisible = true
            itemBinding.fourthText.isInvisible = true
        }
        // Kotlin requires exactly one assignment on each path. This flag decides the main colour,
        // and also whether the secondary line shows the used or the new price.
        val shouldColorInGreen: Boolean

        if (buyBox != null) {
            // Buy box available
            itemBinding.sixthText.text = NumberUtils.formatPrice(buyBox.salePrice, isCurrency = true)
            // When the advert has a quality, only NEW counts as green. Any other quality is
            // described by AdvertUtils.describeQuality, with a null isRefurbished treated as
            // false.
            if (buyBox.quality != null) {
                shouldColorInGreen = buyBox.quality == PMAdvertQualityEnum.NEW
                val qualityText = if (shouldColorInGreen) {
                    itemView.context.getString(R.string.advert_list_new_category_label)
                } else {
                    AdvertUtils.describeQuality(
                        itemView.resources, buyBox.quality!!, buyBox.isRefurbished ?: false
                    )
                }
                itemBinding.seventhText.text = qualityText
            } else {
                // Without a quality, the string type decides. Any value other than exactly "NEW"
                // is labelled and coloured as used.
                shouldColorInGreen = buyBox.type == "NEW"
                val qualityText = itemView.context.getString(
                    if (shouldColorInGreen) R.string.advert_list_new_category_label else R.string.advert_list_used_category_label
                )
                itemBinding.seventhText.text = qualityText
            }
            // Price and label share one colour: lightGreen for new, midGrey otherwise.
            val color = ContextCompat.getColor(
                itemView.context,
                if (shouldColorInGreen) R.color.lightGreen else R.color.midGrey
            )
            itemBinding.sixthText.setTextColor(color)
            itemBinding.seventhText.setTextColor(color)
            itemBinding.sixthText.isVisible = true
            itemBinding.seventhText.isVisible = true
            // The buy-box layout uses the sixth and seventh texts. The first and second texts of
            // the no-buy-box layout are removed completely.
            itemBinding.secondText.isGone = true
            itemBinding.firstText.isGone = true
        } else {
            // Buy box unavailable (new, used or no offer)
            val containsNew = (product.bestNewPrice ?: 0.0) > 0.0
            // A null or non-positive price counts as no offer. Only values above 0.0 count.
            val containsUsed = (product.bestUsedPrice ?: 0.0) > 0.0
            val displayPrice: Double?
            val labelStringRes: Int

            // New wins over used. Example: bestNewPrice null and bestUsedPrice 12.5 gives the used
            // label, 12.5 shown, and grey.
            if (containsNew) {
                displayPrice = product.bestNewPrice
                labelStringRes = R.string.category_home_selection_flux_new
            } else if (containsUsed) {
                displayPrice = product.bestUsedPrice
                labelStringRes = R.string.category_home_selection_flux_used
            } else {
                displayPrice = null
                labelStringRes = R.string.category_home_selection_flux_no_offer
            }
            if (displayPrice != null) {
                itemBinding.secondText.text = NumberUtils.formatPrice(
                    displayPrice,
                    isCurrency = true
                )
                itemBinding.secondText.isVisible = true
            } else {
                // With no offer, the price slot stays INVISIBLE and only the no-offer label is
                // shown.
                itemBinding.secondText.isInvisible = true
            }
            itemBinding.firstText.setText(labelStringRes)
            itemBinding.firstText.isVisible = true
            // In this branch green means a positive new price exists. The used and no-offer cases
            // are grey.
            shouldColorInGreen = containsNew
            val color = ContextCompat.getColor(
                itemView.context,
                if (shouldColorInGreen) R.color.lightGreen else R.color.midGrey
            )
            itemBinding.secondText.setTextColor(color)
            itemBinding.firstText.setTextColor(color)
            // The buy-box texts are hidden but keep their space.
            itemBinding.sixthText.isInvisible = true
            itemBinding.seventhText.isInvisible = true
        }

        // Second price. Only available if we have (new and used) offers.
        val secondPrice: Double? = if (shouldColorInGreen) {
            // Compare 'new' with 'used'
            if ((product.bestUsedPrice ?: 0.0) > 0.0) {
                // The main offer is new, so the secondary line shows the best used price if it is
                // positive.
                product.bestUsedPrice
            } else {
                null
            }
        } else {
            // Compare 'used' with 'new'
            if ((product.bestNewPrice ?: 0.0) > 0.0) {
                // The main offer is used, or there is none. Example: a used buy box with
                // bestNewPrice 120.0 shows 120.0 as the new price, in green. Without a buy box,
                // this branch always gives null, because reaching it means bestNewPrice was not
                // positive.
                product.bestNewPrice
            } else {
                null
            }
        }
        if (secondPrice != null) {
            itemBinding.ninthText.isVisible = true
            itemBinding.eighthText.isVisible = true
            itemBinding.ninthText.text = NumberUtils.formatPrice(
                secondPrice, isCurrency = true
            )
            // Label and colour are the reverse of the main price: used in grey under a new main
            // price, new in green otherwise.
            itemBinding.eighthText.text = itemView.context.getString(
                if (shouldColorInGreen) R.string.category_home_selection_flux_used else R.string.category_home_selection_flux_new
            )
            val color = ContextCompat.getColor(
                itemView.context,
                if (shouldColorInGreen) R.color.midGrey else R.color.lightGreen
            )
            itemBinding.ninthText.setTextColor(color)
            itemBinding.eighthText.setTextColor(color)
        } else {
            // Hidden as INVISIBLE, so cards with and without a second price line up.
            itemBinding.ninthText.isInvisible = true
            itemBinding.eighthText.isInvisible = true
        }
    }

    private fun bindReviews(
        product: ManualSelectionProduct,
        itemBinding: ItemCategoryHomeSelectionFluxProductBinding
    ) {

        // Review (star rating)
        if (product.nbReviews != null) {
            val reviewCount = product.nbReviews
            val average = product.reviewsAverageNote
            // Stars show only for a non-zero review count and a non-null, non-zero average.
            // Example: 5 reviews averaging 4.2 set the bar to 4.2f, while 0 reviews falls through
            // to hiding.
            if (reviewCount != 0 && average != null && average != 0.0) {
                itemBinding.ratingBar.isVisible = true
                itemBinding.tenthText.isVisible = true
                itemBinding.ratingBar.rating = average!!.toFloat()
                itemBinding.tenthText.text = itemView.context.getString(
                    R.string.category_home_dislay_value_reviews, product.nbReviews
                )
                // Returning here skips the hiding code below. That code runs both when nbReviews
                // is null and when the check above fails.
                return
            }
        }
        itemBinding.ratingBar.isInvisible = true
        itemBinding.tenthText.isInvisible = true
    }

    fun bind(
        products: Pair<ManualSelectionData, ManualSelectionData?>,
        displaySeparator: Boolean
    ) {

        // Products
        this.products = products

        // First product
        bindProduct(products.first, binding.selectionFluxProductLeft)

        // Second product if available
        products.second?.let { second ->
            bindProduct(second, binding.selectionFluxProductRight)
            binding.selectionFluxProductRight.root.isVisible = true
        } ?: run {
            // INVISIBLE keeps the empty right slot's width, so the left card keeps its size.
            binding.selectionFluxProductRight.root.isInvisible = true
        }

        // Separator
        if (displaySeparator) {
            binding.separator.isVisible = true
        } else {
            // GONE removes the separator's space when it is not wanted.
            binding.separator.isGone = true
        }
    }

}
