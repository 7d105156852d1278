/*
 * Binds the "sell yours" row from resource texts and the product's best price. The button posts a
 * ProductSellClickEvent with the product id on PMRxBusHelper for the listening screen to handle.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemProductDetailsSellBinding
import com.belnolin.buyerapp.feature.product.model.ProductDetailsSellData
import com.belnolin.buyerapp.feature.product.view.event.ProductSellClickEvent
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

/** "Sell yours": the best price the product sells at, and a button to put it up for sale. */
class SellViewHolder(private val binding: ItemProductDetailsSellBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(data: ProductDetailsSellData) {
        binding.titleText.setText(R.string.product_details_sell_title)
        binding.subtitleText.setText(R.string.product_details_sell_subtitle)
        binding.sellButton.setText(R.string.product_details_sell_button)
        // Without a best price, the price line is hidden and takes no space. Both branches set
        // visibility so a recycled holder drops a price shown before.
        if (data.bestPrice != null) {
            binding.priceText.visibility = View.VISIBLE
            binding.priceText.text = itemView.context.getString(
                R.string.product_details_sell_price, NumberUtils.formatPrice(data.bestPrice, true))
        } else {
            binding.priceText.visibility = View.GONE
        }
        // The footer is hidden in every bind of this row.
        binding.footerText.visibility = View.GONE
        // The listener captures only productId, taken from the data of this bind.
        binding.sellButton.setOnClickListener { PMRxBusHelper.postEvent(ProductSellClickEvent(data.productId)) }
    }
}
