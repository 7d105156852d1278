/*
 * Binds one price alert row in a RecyclerView and turns taps on it into bus events. bind stores
 * the AlertItem and fills in the image, texts and colour. The click and long-click listeners are
 * set once in init and read that stored item, so a tap before the first bind does nothing. A click
 * builds a minimal PMProduct and posts a StartProductDetailsPageEvent that carries the row image
 * for a shared-element transition. A long press posts an AlertLongClickEvent. Both events go
 * through PMRxBusHelper with the holder's adapter position.
 */
package com.belnolin.buyerapp.feature.pricealert.view.holder

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.event.StartProductDetailsPageEvent
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemAlertBinding
import com.belnolin.buyerapp.feature.pricealert.model.AlertItem
import com.belnolin.buyerapp.feature.pricealert.view.event.AlertLongClickEvent
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTransitionData
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class AlertViewHolder(private val binding: ItemAlertBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * Null until bind runs. Each rebind after recycling replaces it, so the handlers act on the
     * row currently shown.
     */
    private var alertItem: AlertItem? = null

    init {
        itemView.setOnClickListener{
            handleClick(this, it)
        }
        itemView.setOnLongClickListener{
            handleLongClick(this, it)
        }

    }

    private fun handleClick(holder: RecyclerView.ViewHolder, view: View) {
        val alertItem = this@AlertViewHolder.alertItem ?: return
        this@AlertViewHolder.openProductDetails(alertItem, holder.adapterPosition)
    }

    private fun handleLongClick(holder: RecyclerView.ViewHolder, view: View): Boolean {
        val alertItem = this@AlertViewHolder.alertItem ?: return false
        PMRxBusHelper.postEvent(
            AlertLongClickEvent(
                item = alertItem,
                productPosition = holder.adapterPosition
            )
        )
        // Returning true consumes the long press, so Android does not deliver the click
        // on release.
        return true
    }

    /**
     * Only the id, the single image URL and the headline are copied from the alert into the
     * PMProduct; its other fields keep their defaults.
     */
    private fun openProductDetails(item: AlertItem, position: Int){
        val product = PMProduct().apply {
            id = item.productId
            imagesUrls = arrayListOf(item.imageUrl)
            headline = item.title
        }
        val currentImage = binding.image.drawable
        // The product id becomes the image's transition name, which the shared-element animation
        // uses to pair this view with its target.
        ViewCompat.setTransitionName(binding.image, product.id.toString())

        // Only a BitmapDrawable yields a bitmap to hand over; any other drawable type gives null,
        // and the event still goes out.
        val bitmap: Bitmap? = when (currentImage) {
            is BitmapDrawable -> (currentImage.current as BitmapDrawable).bitmap
            else -> null
        }

        val productDetailsData =
            ProductDetailsTransitionData(product, bitmap)

        // The unnamed null arguments fill event parameters this row has no data for. Only the
        // product id, the position, the image view and its transition data are set.
        val event = StartProductDetailsPageEvent(null,
            productId = item.productId,
            null,
            null,
            position = position,
            null,
            animationView = binding.image,
            animationViewElementData = productDetailsData)
        PMRxBusHelper.postEvent(event)
    }


    fun bind(item: AlertItem) {
        alertItem = item
        Glide.with(itemView.context).load(
            ImageUtils.buildUrl(item.imageUrl)
        ).apply(
            RequestOptions().placeholder(
                ContextCompat.getDrawable(itemView.context,
                    R.drawable.logo_alcrop)
            )
        ).listener(CustomRequestListener(binding.image))
            .into(binding.image)


        // A missing wish price shows the not-applicable text instead of an empty field.
        val alertPrice = item.wishPrice ?: itemView.context.getString(R.string.non_applicable)
        // A best price of exactly 0.0 shows the out-of-stock text; any other value, such as 12.5,
        // is formatted by NumberUtils.formatPrice.
        val bestPrice = if (item.bestPriceValue == 0.0) itemView.context.getString(R.string.out_of_stock)
        else NumberUtils.formatPrice(item.bestPriceValue, true)

        binding.title.text = item.title
        binding.text.text = item.category
        binding.actionText.text = alertPrice
        // bestPriceLabel and bestPriceColor are resource ids chosen in
        // AlertListViewModel.convertToItems, and they are resolved here against the row's context.
        binding.alertTitle.text = itemView.context.getString(item.bestPriceLabel)
        binding.timer.text = bestPrice
        binding.timer.setTextColor(ContextCompat.getColor(itemView.context, item.bestPriceColor))
        // Shown only when isReached is true. Otherwise it is GONE, so it takes no space in the
        // layout.
        binding.textComposition.visibility = when{
            item.isReached -> View.VISIBLE
            else -> View.GONE
        }
    }
}
