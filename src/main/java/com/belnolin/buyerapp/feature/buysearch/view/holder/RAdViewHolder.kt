/*
 * Binds a full sponsored product row. bind stores the RAd, then fills in the image, title and
 * caption, price and condition, seller and reviews through one helper each. Colours for new and
 * other conditions are resolved once, when the holder is created. The image listener is kept
 * between bind and click, so a tap while the loader placeholder is still shown posts nothing.
 * Otherwise the tap posts an RAdClickEvent with the image view, the RAd and the adapter position.
 */
package com.belnolin.buyerapp.feature.buysearch.view.holder

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemRadBinding
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertTypeEnum
import com.belnolin.buyerapp.feature.buysearch.view.event.RAdClickEvent
import com.belnolin.buyerapp.repository.webservice.model.product.RAd
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class RAdViewHolder(private val binding: ItemRadBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        itemView.setOnClickListener {
            onItemClick(this, it)
        }
    }

    private lateinit var rAd: RAd
    /**
     * Replaced on every bind that has a URL and set to null without one, so it describes the
     * current item's image rather than a recycled one.
     */
    private var imageListener: CustomRequestListener? = null

    private val newColor = ContextCompat.getColor(itemView.context, R.color.global_green_dark)
    private val usedColor = ContextCompat.getColor(itemView.context, R.color.black)

    /**
     * With no image URL the listener is null, the comparison with true fails, and the tap goes
     * through even though no_image is shown.
     */
    private fun onItemClick(holder: RAdViewHolder, source: View) {
        // No click when the image is not loaded
        if (imageListener?.isPlaceholderShown() == true) {
            return
        }

        PMRxBusHelper.postEvent(RAdClickEvent(holder.binding.rAdImage, holder.rAd, holder.adapterPosition))
    }

    private fun bindTitleAndCaption(ad: RAd) {
        // Product title
        binding.rAdTitle.text = ad.product?.title

        // Caption
        if (ad.caption.isNullOrBlank()) {
            // GONE drops the caption space when the caption is null or blank. VISIBLE is set back
            // on the other path because recycled holders may arrive with the caption hidden.
            binding.rAdCaption.visibility = View.GONE
        } else {
            binding.rAdCaption.visibility = View.VISIBLE
            binding.rAdCaption.text = ad.caption
        }
    }

    private fun loadImage(imageUrl: String?) {
        // Scale type is reset on each path because a recycled holder keeps whatever the previous
        // item set: FIT_CENTER for loaded images and CENTER_INSIDE for the no_image drawable.
        if (imageUrl?.isNotEmpty() == true) {
            binding.rAdImage.scaleType = ImageView.ScaleType.FIT_CENTER
            imageListener = CustomRequestListener(binding.rAdImage)
            Glide.with(itemView.context)
                    .load(ImageUtils.buildUrl(imageUrl))
                    .apply(RequestOptions().placeholder(ContextCompat.getDrawable(itemView.context, R.drawable.loader_placeholder)))
                    .listener(imageListener)
                    .into(binding.rAdImage)
        } else {
            // Clearing cancels any Glide request still pending for this view, so an earlier item's
            // image cannot land over the no_image drawable.
            Glide.with(itemView.context).clear(binding.rAdImage)
            imageListener = null
            binding.rAdImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.rAdImage.setImageResource(R.drawable.no_image)
        }
    }

    private fun bindPriceAndCondition(ad: RAd) {
        binding.rAdPrice.text = NumberUtils.formatWithTwoDecimals(ad.price?.sale, isCurrency = true)

        // Types are matched ignoring case. NEW is green; USED and REFURBISHED are black. Any other
        // or null type shows a black price and an empty condition text.
        if (PMAdvertTypeEnum.NEW.type.equals(ad.conditioning?.type, true)) {
            binding.rAdPrice.setTextColor(newColor)
            binding.rAdCondition.setTextColor(newColor)
            binding.rAdCondition.text = PMAdvertTypeEnum.NEW.value
        } else if (PMAdvertTypeEnum.USED.type.equals(ad.conditioning?.type, true)) {
            binding.rAdPrice.setTextColor(usedColor)
            binding.rAdCondition.setTextColor(usedColor)
            binding.rAdCondition.text = PMAdvertTypeEnum.USED.value
        } else if (PMAdvertTypeEnum.REFURBISHED.type.equals(ad.conditioning?.type, true)) {
            binding.rAdPrice.setTextColor(usedColor)
            binding.rAdCondition.setTextColor(usedColor)
            binding.rAdCondition.text = PMAdvertTypeEnum.REFURBISHED.value
        } else {
            binding.rAdPrice.setTextColor(usedColor)
            binding.rAdCondition.setTextColor(usedColor)
            binding.rAdCondition.text = ""
        }
    }

    private fun bindReviews() {
        // Reads the rAd field rather than a parameter, so it relies on bind assigning it first.
        // Both values must be positive: a 3.5 average with 12 reviews shows the text and rating,
        // while a missing reviews object hides both with GONE.
        if (rAd.reviews?.averageNote ?: 0.0 > 0 && rAd.reviews?.number ?: 0 > 0) {
            val reviews = itemView.context.getString(R.string.reviews, rAd.reviews?.number)
            binding.rAdReviewsCount.text = reviews
            binding.rAdRating.rating = rAd.reviews?.averageNote?.toFloat() ?: 0f
            binding.rAdReviewsCount.visibility = View.VISIBLE
            binding.rAdRating.visibility = View.VISIBLE
        } else {
            binding.rAdReviewsCount.visibility = View.GONE
            binding.rAdRating.visibility = View.GONE
        }
    }

    private fun bindSeller(ad: RAd) {
        if (!ad.sellerNickname.isNullOrEmpty()) {
            binding.rAdSellerName.text = itemView.context.getString(R.string.sold_by, ad.sellerNickname)
            binding.rAdSellerName.visibility = View.VISIBLE

            // A null isCrew counts as false, so it shows the marketplace label.
            val sellerType = if (ad.isCrew == true) {
                R.string.lowercase_selleroperated
            } else {
                R.string.lowercase_marketplace
            }
            binding.rAdSellerType.text = itemView.context.getString(sellerType)
            binding.rAdSellerType.visibility = View.VISIBLE
        } else {
            binding.rAdSellerName.visibility = View.GONE
            binding.rAdSellerType.visibility = View.GONE
        }
    }

    fun bind(rAd: RAd) {
        // Assigned before the helpers run because bindReviews and the click handler read this
        // field.
        this.rAd = rAd

        loadImage(rAd.product?.imageUrl)
        bindTitleAndCaption(rAd)
        bindPriceAndCondition(rAd)
        bindSeller(rAd)
        bindReviews()
    }
}
