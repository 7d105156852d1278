/*
 * Binds one sale product into a card and turns taps on its views into bus events. bind stores the
 * data in productData first. The update helpers and the click handlers all read that field, so the
 * handlers act on the item bound most recently. Listeners are attached once in the constructor and
 * post nothing until bind has supplied data with an itemId. Card width and margins depend on the
 * adapter's item count and on this holder's position, so they are recomputed on every bind.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.holder

import android.content.res.Resources
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemSalesDetailsProductBinding
import com.belnolin.buyerapp.extension.buildPriceSpannable
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsConfirmationProductProcessEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.event.SalesDetailsProductPreviewEvent
import com.belnolin.buyerapp.feature.sales.salesdetails.view.fragment.event.ZeroSellerFeesClickEvent
import com.belnolin.buyerapp.util.AdvertUtils
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class SalesDetailsProductViewHolder(private val binding: ItemSalesDetailsProductBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until the first bind, and replaced on each later bind when the holder is recycled.
     */
    private var productData: SalesDetailsProductData? = null

    init {
        binding.distributorText.setOnClickListener(this::onZeroSellerFeesClick)
        binding.carrierText.setOnClickListener(this::onAcceptClick)
        binding.skuText.setOnClickListener(this::onRejectClick)
        binding.ratingView.setOnClickListener(this::onPreviewClick)
    }

    private fun onZeroSellerFeesClick(v: View) {
        // Posts only when hasSellerFee is exactly true; a null or false value ignores the tap.
        if (productData?.hasSellerFee == true) {
            PMRxBusHelper.postEvent(ZeroSellerFeesClickEvent())
        }
    }

    private fun onAcceptClick(v: View) {
        productData?.itemId?.also {
            // The boolean tells an accept tap (true) from the reject tap in onRejectClick (false);
            // both need a non-null itemId.
            PMRxBusHelper.postEvent(SalesDetailsConfirmationProductProcessEvent(it, true))
        }
    }

    private fun onRejectClick(v: View) {
        productData?.itemId?.also {
            PMRxBusHelper.postEvent(SalesDetailsConfirmationProductProcessEvent(it, false))
        }
    }

    private fun onPreviewClick(v: View) {
        productData?.itemId?.also {
            PMRxBusHelper.postEvent(SalesDetailsProductPreviewEvent(it))
        }
    }

    private fun loadImage() {
        // Null, empty or whitespace-only URLs take this branch. Clearing first cancels a request
        // left from an earlier bind of the recycled view, so that request cannot later overwrite
        // the placeholder.
        if (productData?.imageUrl?.isNotBlank() != true) {
            Glide.with(itemView.context).clear(binding.productImage)
            binding.productImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            binding.productImage.setImageResource(R.drawable.ic_picture)
        } else {
            val radius = itemView.resources.getDimensionPixelSize(R.dimen.length_small).toFloat()

            Glide.with(itemView.context)
                .load(ImageUtils.buildUrl(productData?.imageUrl))
                .listener(CustomRequestListener(binding.productImage))
                .transform(FitCenter(), GranularRoundedCorners(radius, radius, radius, radius))
                .into(binding.productImage)
        }
    }

    private fun applyItemLayoutParams() {
        val sideMargin = itemView.resources.getDimensionPixelSize(R.dimen.length_x_large)
        val innerMargin = itemView.resources.getDimensionPixelSize(R.dimen.length_xx_small)
        // Only the first item gets the wide start margin, and only the last gets the wide end
        // margin. With three items, position 1 gets innerMargin on both sides. Without a
        // bindingAdapter the item count counts as 0, so the card is one full-width card and the
        // end margin falls back to innerMargin.
        val position = absoluteAdapterPosition
        (itemView.layoutParams as? RecyclerView.LayoutParams)?.apply {
            // Several items: 83.6% of the screen width; a single item: full width minus both side margins
            width = run {
                // This is the system display width; for example, 1080 px gives cards 902 px wide
                // when there are several items.
                val screenWidth = Resources.getSystem().displayMetrics.widthPixels
                if ((bindingAdapter?.itemCount ?: 0) > 1) (screenWidth * 0.836f).toInt() else (screenWidth - (2 * sideMargin))
            }
            marginStart = if (position == 0) sideMargin else innerMargin
            marginEnd = (bindingAdapter?.let { if (it.itemCount == position + 1) sideMargin else innerMargin }
                ?: innerMargin)
        }
    }

    private fun updatePrice() {
        // Equal prices, including both null, show the plain formatted sale price, or an empty
        // string. Different prices need both values: the spannable is built on originalPrice with
        // salePrice as its argument, and if either value is missing the text is empty.
        binding.textView3.text = if (productData?.salePrice == productData?.originalPrice) {
            productData?.salePrice?.let { price -> NumberUtils.formatPrice(price, true) } ?: ""
        } else {
            productData?.salePrice
                ?.let { price ->
                    productData?.originalPrice?.let { referencePrice ->
                        referencePrice.buildPriceSpannable(itemView.context, price)
                    }
                }
                ?: ""
        }
    }

    private fun updateAdvertQuality() {
        var qualityText = ""
        // With no quality, or a null description from AdvertUtils, the label is set to an empty
        // string.
        productData?.quality?.let {
            qualityText += AdvertUtils.describeQuality(itemView.resources, it, productData?.isRefurbished == true, ':') ?: ""
        }
        binding.checkboxLabel.text = qualityText
    }

    private fun updateZeroSellerFeesVisibility() {
        productData?.apply {
            // When hasNoSellerFee is true the view keeps its space: it is VISIBLE if hasSellerFee
            // is true and INVISIBLE otherwise. When hasNoSellerFee is false the view is set to
            // GONE. If productData is null, visibility is left unchanged.
            if (hasNoSellerFee) {
                binding.distributorText.visibility = if (hasSellerFee == true) View.VISIBLE else View.INVISIBLE
            } else {
                binding.distributorText.visibility = View.GONE
            }
        }
    }

    fun bind(data: SalesDetailsProductData) {
        // This must be set before the helpers below, because they read productData rather than
        // data.
        this.productData = data
        binding.apply {
            modelText.text = data.title
            updateZeroSellerFeesVisibility()
            updatePrice()
            updateAdvertQuality()
            applyItemLayoutParams()
            loadImage()
        }
    }
}
