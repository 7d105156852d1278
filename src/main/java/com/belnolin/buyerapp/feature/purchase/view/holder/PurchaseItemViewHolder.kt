/*
 * Binds one purchased item row and reports taps on it. bindItem stores the item id and fills the
 * image, title, price-and-quality line and status label. The click listener is set once in init
 * and posts a PurchaseItemClickEvent on PMRxBusHelper with whatever id the latest bind stored.
 */
package com.belnolin.buyerapp.feature.purchase.view.holder

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.listener.CustomRequestListener
import com.belnolin.buyerapp.databinding.ItemPurchaseBinding
import com.belnolin.buyerapp.feature.purchase.view.event.PurchaseItemClickEvent
import com.belnolin.buyerapp.repository.webservice.model.purchase.PurchaseItem
import com.belnolin.buyerapp.util.ImageUtils
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class PurchaseItemViewHolder(
    private val binding: ItemPurchaseBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Read when the row is tapped, so a recycled holder reports the id from its latest bind; while
     * it is null, a tap posts nothing.
     */
    private var itemId: Long? = null

    init {
        itemView.setOnClickListener {
            itemId?.let { id -> PMRxBusHelper.postEvent(PurchaseItemClickEvent(id)) }
        }
    }

    fun bindItem(item: PurchaseItem) = with(binding) {
        itemId = item.itemId
        item.productImageUrl?.let {
            purchaseImage.scaleType = ImageView.ScaleType.FIT_CENTER
            Glide.with(itemView.context)
                .load(ImageUtils.buildUrl(it))
                .listener(CustomRequestListener(purchaseImage))
                .into(purchaseImage)
        } ?: run {
            // With no image URL the placeholder is shown; both branches set the scale type because
            // a recycled view keeps the last one.
            purchaseImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
            purchaseImage.setImageResource(R.drawable.empty_donut)
        }
        title.text = item.headline
        val price = item.salePrice?.let { NumberUtils.formatPrice(it, true) }
        val quality = item.advertQualityCode?.quality
        // Shows the price only, the quality only, or both through the combined format string; with
        // neither, the text is set to null.
        description.text = when {
            price == null -> quality
            quality == null -> price
            else -> itemView.context.getString(R.string.advert_quality_price, price, quality)
        }
        item.itemState?.let { state ->
            val stringId = PurchaseItemStateEnum.valueOf(state).labelId
            itemState.text = itemView.context.getString(stringId)
        }
    }
}
