/*
 * Binds one search-result product into a list row and turns taps into bus events. `bind` stores
 * the product and runs the section binders in a fixed order: image, description, reviews, prices,
 * badge, memo icon, pickup distance and stock status. Each binder reads the stored product and
 * sets both the content and the visibility of its views, so a recycled row keeps nothing from its
 * previous item. The click listeners are set once per holder and read whichever product was bound
 * last. The image request listener is kept so that a row tap can be ignored while the image
 * placeholder is shown.
 */
package com.belnolin.buyerapp.feature.buysearch.view.holder

import android.graphics.Typeface
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemProductWithFavoriteBinding
import com.belnolin.buyerapp.extension.setSizeColorBoldSubstring
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.buysearch.model.Product
import com.belnolin.buyerapp.feature.buysearch.view.event.MemoClickEvent
import com.belnolin.buyerapp.feature.buysearch.view.event.ProductClickEvent
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PriceUtils

class ProductViewHolder(private val binding: ItemProductWithFavoriteBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Set by `bind` before any binder runs; a tap that reached the listeners before the first
     * `bind` would throw, because this lateinit property would still be uninitialized.
     */
    private lateinit var product: Product
    /**
     * Replaced on every `bind`: null when the product has no image URL, otherwise the listener
     * attached to the current Glide request.
     */
    private var imageListener: CustomRequestListener? = null

    init {
        // Registered once in `init` rather than in `bind`, so rebinding never stacks listeners;
        // the handlers read the current `product` when they run.
        itemView.setOnClickListener { dispatchProductClick() }
        binding.memoIcon.setOnClickListener { dispatchMemoClick() }
    }

    private fun dispatchProductClick() {
        // Drops the tap only when a listener exists and reports its placeholder; with no image URL
        // the listener is null, so the tap goes through.
        if (imageListener?.isPlaceholderShown() == true) return

        // Sends the image view with the event, along with `bindingAdapterPosition`, which
        // RecyclerView reports as NO_POSITION when the holder no longer matches an adapter item.
        PMRxBusHelper.postEvent(ProductClickEvent(binding.productImage, product, bindingAdapterPosition))
    }

    private fun dispatchMemoClick() {
        PMRxBusHelper.postEvent(MemoClickEvent(product))
    }

    private fun bindSaleBadge() {
        // The image's vertical anchor depends on which badge shows, so the constraint is edited
        // here and applied at the end of the method.
        val layoutParams = binding.productImage.layoutParams as ConstraintLayout.LayoutParams

        val backgroundDrawable: Int?
        val textColorId: Int?
        when {
            // Crew products show only the crew badge and anchor the image below the description
            // container; every other product may show the sale badge instead.
            product.isCrew -> {
                binding.crewBadge.setVisibility(View.VISIBLE)
                binding.saleBadge.setVisibility(View.GONE)
                layoutParams.topToBottom = R.id.fl_product_description_container
            }
            else -> {
                // A fulfilled product gets the fulfilled badge in regular weight on its own
                // background, and this takes priority over any campaign label.
                if (product.isDeliveredByRakuten) {
                    binding.saleBadge.setText(
                        AdvertUtils.buildFulfilledBadge(itemView.context)
                    )
                    binding.saleBadge.setTypeface(Typeface.DEFAULT)
                    backgroundDrawable = R.drawable.item_product_advert_rakuten_sale_badge_background
                    textColorId = R.color.black
                } else {
                    // When no fulfilled badge applies, the badge comes from the buybox's sale
                    // campaign type; a null label resource ID means there is nothing to show.
                    val discount = AdvertUtils.getCampaignLabelResIdForType(
                        product.buybox?.saleCampaign?.type
                    )

                    if (discount != null) {
                        binding.saleBadge.setText(discount)
                        binding.saleBadge.setTypeface(Typeface.DEFAULT_BOLD)
                        backgroundDrawable = R.drawable.item_product_advert_discount_sale_badge_background
                        textColorId = R.color.white
                    } else {
                        backgroundDrawable = null
                        textColorId = null
                    }
                }

                // Both values are null together or set together, so this check decides whether the
                // sale badge is visible.
                if (backgroundDrawable != null && textColorId != null) {
                    binding.saleBadge.setVisibility(View.VISIBLE)
                    binding.saleBadge.setBackgroundResource(backgroundDrawable)
                    binding.saleBadge.setTextColor(ContextCompat.getColor(itemView.context, textColorId))
                } else {
                    binding.saleBadge.setVisibility(View.GONE)
                }
                binding.crewBadge.setVisibility(View.GONE)
                layoutParams.topToBottom = R.id.iv_product_thumbnail
            }
        }

        // Reassigning the edited params makes the view request a new layout, so the new
        // `topToBottom` takes effect.
        binding.productImage.setLayoutParams(layoutParams)
    }

    private fun bindDescription() {
        binding.productHeadline.text = product.headline

        // Joins caption and topic with " - " only when both are present, e.g. caption "Book" and
        // topic " Vol 2 " give "Book - Vol 2"; the topic is trimmed and the caption is not.
        val mergeCaptionAndTopic = StringBuilder()

        if (!product.caption.isNullOrBlank()) {
            mergeCaptionAndTopic.append(product.caption)
        }

        if (!product.topic.isNullOrBlank()) {
            if (!mergeCaptionAndTopic.isBlank()) {
                mergeCaptionAndTopic.append(" ").append("-").append(" ")
            }
            mergeCaptionAndTopic.append(product.topic?.trim { it <= ' ' })
        }

        // A blank result clears the text and collapses the view, so an empty line keeps no space
        // in the row.
        if (mergeCaptionAndTopic.isBlank()) {
            binding.productDescription.text = null
            binding.productDescription.setVisibility(View.GONE)
        } else {
            binding.productDescription.text = mergeCaptionAndTopic
            binding.productDescription.setVisibility(View.VISIBLE)
        }
    }

    private fun bindImage() {
        // Clearing the Glide request stops an earlier load for a recycled row from later replacing
        // the no-image drawable.
        if (product.imageUrl.isNullOrEmpty()) {
            imageListener = null
            Glide.with(itemView.context).clear(binding.productImage)
            binding.productImage.setImageResource(R.drawable.ic_no_image)
            binding.productImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
        } else {
            binding.productImage.setScaleType(ImageView.ScaleType.FIT_CENTER)
            // A fresh listener is made for each load, so `dispatchProductClick` always checks the
            // request for the product that is bound now.
            imageListener = CustomRequestListener(binding.productImage)

            Glide.with(itemView.context)
                .load(product.imageUrl)
                .apply(
                    RequestOptions()
                        .placeholder(
                            ContextCompat.getDrawable(itemView.context, R.drawable.placeholder_product)
                        )
                )
                .listener(imageListener)
                .into(binding.productImage)
        }
    }

    private fun bindStockStatus() {
        when {
            // Elvis binds tighter than `==`, so a null best price counts as 0.0. An out-of-order
            // buybox with no new best price shows "out of stock".
            product.buybox?.advertQuality == PMAdvertQualityEnum.OUT_OF_ORDER
                && product.newBestPrice ?: 0.0 == 0.0 -> {
                binding.availabilityStatus.setVisibility(View.VISIBLE)
                binding.availabilityStatus.setText(itemView.context.getString(R.string.PMAdvert_Filters_OutOfStock))
            }
            // Example: buybox null, newBestPrice null and usedBestPrice 0.0 shows "not available".
            // This branch also hides both price views, which works only because `bind` runs this
            // after `bindPrices`.
            product.buybox == null
                && product.newBestPrice ?: 0.0 == 0.0
                && product.usedBestPrice ?: 0.0 == 0.0 -> {
                binding.availabilityStatus.setVisibility(View.VISIBLE)
                binding.availabilityStatus.setText(itemView.context.getString(R.string.PMAdvert_Product_NotAvailable))

                binding.buyboxPrice.setVisibility(View.GONE)
                binding.bestPrice.setVisibility(View.GONE)
            }
            else -> {
                binding.availabilityStatus.setVisibility(View.GONE)
            }
        }
    }

    private fun bindMemoIcon() {
        val memoImageRessourceId: Int
        val memoContentDescription: String

        when {
            // The icon and its accessibility description are chosen together, so the description
            // names the action a tap would perform (remove or add).
            product.isMemo -> {
                memoImageRessourceId = R.drawable.ic_memo_do
                memoContentDescription = itemView.context.getString(R.string.Common_Product_WishListRemove)
            }
            else -> {
                memoImageRessourceId = R.drawable.ic_memo_dont
                memoContentDescription = itemView.context.getString(R.string.Common_Product_WishListAdd)
            }
        }

        binding.memoIcon.apply {
            contentDescription = memoContentDescription
            setImageResource(memoImageRessourceId)
        }
    }

    private fun bindPickupDistance() {
        if (product.bestAdvertPickupData == null) {
            binding.pickupDistance.setVisibility(View.GONE)
            binding.pickupIcon.setVisibility(View.GONE)
        } else {
            binding.pickupDistance.setVisibility(View.VISIBLE)
            binding.pickupIcon.setVisibility(View.VISIBLE)

            // A null distance counts as 0. Any distance below 1 shows the fixed "less than" text
            // instead of the formatted distance.
            if (product.bestAdvertPickupData?.distance ?: 0 < 1) {
                binding.pickupDistance.setText(R.string.PMAdvert_Pickup_DistanceLittleThanKm)
            } else {
                binding.pickupDistance.setText(
                    itemView.context.getString(
                        R.string.PMAdvert_Pickup_DistanceFormat,
                        product.bestAdvertPickupData?.distance
                    )
                )
            }
        }
    }

    private fun bindPrices() {
        // The buybox label is bound first because its `isNew` result is passed as the `isUsed`
        // argument of the alternative price label.
        bindCrossedPrice()
        bindPriceLabel(bindBuyboxLabel())
    }

    private fun bindReviews() {
        // Ratings show only when both the review count and the average note are non-zero. Example:
        // 12 reviews with a 4.5 average show both views, while 12 reviews with a 0.0 average hide
        // both.
        if ((product.nbReviews ?: 0) != 0 && (product.reviewsAverageNote ?: 0.0) != 0.0) {
            binding.reviewsRating.setVisibility(View.VISIBLE)
            binding.reviewsCount.setVisibility(View.VISIBLE)

            binding.reviewsRating.rating = product.reviewsAverageNote?.toFloat() ?: 0f
            binding.reviewsCount.text =
                itemView.context.getString(R.string.PMProductDetails_EvaluationLabel_Advised, product.nbReviews)
        } else {
            binding.reviewsRating.setVisibility(View.GONE)
            binding.reviewsCount.setVisibility(View.GONE)
        }
    }

    private fun bindCrossedPrice() {
        if (product.hasCrossedPrice) {
            binding.crossedPrice.setVisibility(View.VISIBLE)
            binding.discountPercentage.setVisibility(View.VISIBLE)

            // The amount shown struck through is whichever of the pre-campaign price and the sale
            // crossed price `AdvertUtils.pickPrice` returns.
            binding.crossedPrice.text = AdvertUtils.buildDiscountText(
                product.buybox?.saleCampaign?.type,
                product.buybox?.advertType,
                AdvertUtils.pickPrice(
                    product.buybox?.saleCampaign?.priceBeforeCampaign,
                    product.buybox?.saleCrossedPrice
                ),
                binding.root.context
            )
            binding.discountPercentage.text = itemView.resources.getString(
                R.string.PMProductDetails_CampaignDiscountLabel,
                product.buybox?.salePercentDiscount
            )
        } else {
            binding.crossedPrice.setVisibility(View.GONE)
            binding.discountPercentage.setVisibility(View.GONE)
        }
    }

    private fun bindPriceLabel(isUsed: Boolean) {
        // A null label hides the alternative price view completely.
        val priceLabel = PriceUtils.createUsedPriceLabel(isUsed, product, itemView.resources)
        val layoutParams = binding.alternativePrice.layoutParams as ConstraintLayout.LayoutParams
        // The anchor follows the layout used by `bindBuyboxLabel`: below the seller logo when a
        // buybox exists, otherwise below the pickup icon.
        if (product.buybox != null) {
            layoutParams.topToBottom = R.id.iv_product_bestadvert_seller_logo_contentdesc
        } else {
            layoutParams.topToBottom = R.id.iv_product_pickup_icon
        }

        if (priceLabel != null) {
            binding.alternativePrice.setTextColor(ContextCompat.getColor(itemView.context, priceLabel.color))
            val priceSpanableString = SpannableString(priceLabel.priceAndCondition)
            // The price is only resized, recoloured and bolded when it appears inside the full
            // label text; otherwise the label is shown as plain text.
            if (priceLabel.priceAndCondition.contains(priceLabel.price)) {
                priceSpanableString.setSizeColorBoldSubstring(
                    itemView.resources.getDimensionPixelSize(R.dimen.small_text_size),
                    ContextCompat.getColor(itemView.context, priceLabel.color),
                    priceLabel.price
                )
            }
            binding.alternativePrice.text = priceSpanableString
            binding.alternativePrice.setVisibility(View.VISIBLE)
        } else {
            binding.alternativePrice.setVisibility(View.GONE)
        }
    }

    private fun bindBuyboxLabel(): Boolean {
        // Unlike the used label, this label is used without a null check. The same label fills
        // either the buybox price or the best price view.
        val priceLabel = PriceUtils.createPriceLabel(product, itemView.resources)
        // Exactly one of the two price views stays visible: buybox price when a buybox exists,
        // best price otherwise.
        if (product.buybox != null) {
            binding.buyboxPrice.setTextColor(ContextCompat.getColor(itemView.context, priceLabel.color))
            val priceSpanableString = SpannableString(priceLabel.priceAndCondition)
            if (priceLabel.priceAndCondition.contains(priceLabel.price)) {
                priceSpanableString.setSizeColorBoldSubstring(
                    itemView.resources.getDimensionPixelSize(R.dimen.buybox_price_text_size),
                    ContextCompat.getColor(itemView.context, priceLabel.color),
                    priceLabel.price
                )
            }
            binding.buyboxPrice.text = priceSpanableString
            binding.buyboxPrice.setVisibility(View.VISIBLE)
            binding.bestPrice.setVisibility(View.GONE)
        } else {
            binding.bestPrice.setTextColor(ContextCompat.getColor(itemView.context, priceLabel.color))
            val priceSpanableString = SpannableString(priceLabel.priceAndCondition)
            if (priceLabel.priceAndCondition.contains(priceLabel.price)) {
                priceSpanableString.setSizeColorBoldSubstring(
                    itemView.resources.getDimensionPixelSize(R.dimen.buybox_price_text_size),
                    ContextCompat.getColor(itemView.context, priceLabel.color),
                    priceLabel.price
                )
            }
            binding.bestPrice.text = priceSpanableString
            binding.bestPrice.setVisibility(View.VISIBLE)
            binding.buyboxPrice.setVisibility(View.GONE)
        }
        // Returns the label's `isNew` flag to `bindPrices`, which passes it on to the alternative
        // price label.
        return priceLabel.isNew
    }

    fun bind(product: Product) {
        // Stored first because every binder below reads this property.
        this.product = product

        bindImage()
        bindDescription()
        bindReviews()
        bindPrices()
        bindSaleBadge()
        bindMemoIcon()
        bindPickupDistance()
        // Must remain after `bindPrices`, because the "not available" case hides the price views
        // that the price binders just made visible.
        bindStockStatus()
    }
}
