/*
 * Fills one product card from a Product. bind stores the product and its position, sets the
 * headline, and then runs the image, review and price steps in that order. The price step is
 * chained: bindPriceText sets the main price and returns its isNew flag, and bindPriceLabel passes
 * that flag to PriceUtils to decide whether to show a secondary used-price line. A click anywhere
 * on the card posts a ProductClickEvent on the bus with the image view and the stored product and
 * position, so bind must run before the card can be clicked.
 */
package com.belnolin.buyerapp.feature.buysearch.view.holder

import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemCombinedSearchProductBinding
import com.belnolin.buyerapp.extension.setSizeColorBoldSubstring
import com.belnolin.buyerapp.feature.buysearch.model.PriceLabel
import com.belnolin.buyerapp.feature.buysearch.model.Product
import com.belnolin.buyerapp.feature.buysearch.view.event.ProductClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.PriceUtils

/**
 * View Holder used to display a product of a combined search.
 */
class CombinedSearchItemViewHolder(
    private val binding: ItemCombinedSearchProductBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by bind and read by the click handler; clicking before the first bind would throw
     * because the property is still uninitialised.
     */
    private lateinit var product: Product
    private var position: Int = 0
    private var imageListener: CustomRequestListener? = null

    init {
        // Registered once per holder, but it reads product and position when the click happens, so
        // a recycled holder reports its latest bind.
        itemView.setOnClickListener { onItemClick(this, it) }
    }

    private fun bindImage() {
        if (product.imageUrl.isNullOrEmpty()) {
            // Clearing first stops a Glide load started for an earlier product from later
            // replacing the logo on this reused view.
            Glide.with(itemView.context).clear(binding.productImage)
            binding.productImage.setImageResource(R.drawable.img_logo)
            binding.productImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
        } else {
            binding.productImage.scaleType = ImageView.ScaleType.FIT_CENTER
            // A new listener is made for each load and wraps the image view being filled.
            imageListener = CustomRequestListener(binding.productImage)

            // Append a .jpg extension to URLs without a known image extension
            val url = if (product.imageUrl?.endsWith(".jpg") == true
                || product.imageUrl?.endsWith(".png") == true
                || product.imageUrl?.endsWith(".jpeg") == true
            ) {
                product.imageUrl
            } else {
                // For example, "img/item42" becomes "img/item42.jpg" while "a.png" stays as it is;
                // the checks are case-sensitive, so "a.JPG" becomes "a.JPG.jpg".
                product.imageUrl + ".jpg"
            }
            Glide
                .with(itemView.context)
                .load(url)
                .listener(imageListener)
                .apply(RequestOptions().placeholder(ContextCompat.getDrawable(itemView.context, R.drawable.img_placeholder)))
                .into(binding.productImage)
        }
    }

    private fun updatePrice() {
        // run passes the Boolean returned by bindPriceText in as this, so the main price is always
        // bound before the used-price label.
        bindPriceText().run {
            bindPriceLabel(this)
        }
    }

    private fun bindReviews() {
        // Any missing or zero count or average hides both views; for example, 5 reviews with an
        // average of 0.0 are hidden. INVISIBLE keeps their space, so the card layout does not
        // shift.
        if (product.nbReviews == null ||
            product.nbReviews == 0 ||
            product.reviewsAverageNote == null ||
            product.reviewsAverageNote == 0.0
        ) {
            binding.productRatingBar.visibility = View.INVISIBLE
            binding.productReviewCount.visibility = View.INVISIBLE
        } else {
            binding.productRatingBar.visibility = View.VISIBLE
            binding.productReviewCount.visibility = View.VISIBLE
            binding.productRatingBar.rating = product.reviewsAverageNote?.toFloat() ?: 0f
            binding.productReviewCount.text = itemView.context.getString(R.string.ratings_count_format, product.nbReviews)
        }
    }

    /**
     * Bind the used price label, hidden when there is none.
     */
    private fun bindPriceLabel(isNew: Boolean) {
        // A null label means there is no used-price line, and GONE then removes its space.
        val usedPriceLabel: PriceLabel? = PriceUtils.createUsedPriceLabel(isNew, product, itemView.resources)

        if (usedPriceLabel != null) {
            val priceAndConditionText = SpannableString(usedPriceLabel.priceAndCondition)
            // Emphasise the price part of the label
            if (usedPriceLabel.priceAndCondition.endsWith(usedPriceLabel.price)) {
                priceAndConditionText.setSizeColorBoldSubstring(
                    itemView.resources.getDimensionPixelSize(R.dimen.combined_search_text_size_2),
                    ContextCompat.getColor(itemView.context, usedPriceLabel.color),
                    usedPriceLabel.price
                )
            }

            binding.productUsedPrice.text = priceAndConditionText
            binding.productUsedPrice.visibility = View.VISIBLE
        } else {
            binding.productUsedPrice.visibility = View.GONE
        }
    }

    /**
     * Bind the main price text and return whether it is the price of a new item.
     */
    private fun bindPriceText(): Boolean {
        val priceLabel = PriceUtils.createPriceLabel(product, itemView.resources)

        binding.productPrice.setTextColor(ContextCompat.getColor(itemView.context, priceLabel.color))

        val priceAndConditionText = SpannableString(priceLabel.priceAndCondition)
        if (priceLabel.priceAndCondition.endsWith(priceLabel.price)) {
            // Products with a buybox and books use size 1, and all other products use size 2.
            val value = if (product.buybox != null) {
                R.dimen.combined_search_text_size_1
            } else {
                if (!product.isBook) {
                    R.dimen.combined_search_text_size_2
                } else {
                    R.dimen.combined_search_text_size_1
                }
            }

            priceAndConditionText.setSizeColorBoldSubstring(
                itemView.resources.getDimensionPixelSize(value),
                ContextCompat.getColor(itemView.context, priceLabel.color),
                priceLabel.price
            )
        }

        binding.productPrice.text = priceAndConditionText

        // This flag becomes the isNew argument of bindPriceLabel through updatePrice.
        return priceLabel.isNew
    }

    fun bind(item: Product, position: Int) {
        product = item
        this.position = position
        binding.productHeadline.text = item.headline

        bindImage()
        bindReviews()
        updatePrice()
    }


    private companion object {
        @JvmStatic
        fun onItemClick(holder: CombinedSearchItemViewHolder, view: View) {
            // The holder is passed in explicitly, and its private binding, product and position
            // are read at click time.
            PMRxBusHelper.postEvent(ProductClickEvent(holder.binding.productImage, holder.product, holder.position))
        }
    }
}
