/*
 * Shows a row linking to all products of one store. bind keeps the Shop and sets a label whose
 * leading characters are bold, and a tap posts a ShopClickEvent with the kept Shop.
 */
package com.belnolin.buyerapp.feature.buysearch.view.holder

import android.text.SpannableString
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemShopBinding
import com.belnolin.buyerapp.extension.setBold
import com.belnolin.buyerapp.feature.buysearch.view.event.ShopClickEvent
import com.belnolin.buyerapp.repository.webservice.model.search.Shop
import com.belnolin.buyerapp.util.PMRxBusHelper

class ShopViewHolder(
    private val binding: ItemShopBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        itemView.setOnClickListener {
            onItemClick(this, it)
        }
    }

    /**
     * Nullable, so a tap before any bind posts nothing.
     */
    private var shop: Shop? = null

    private fun onItemClick(holder: ShopViewHolder, source: View) {
        holder.shop?.let {
            PMRxBusHelper.postEvent(ShopClickEvent(it))
        }
    }

    private fun buildSellerLabel(label: String, sellerName: String?): SpannableString {
        val spannableString = SpannableString(label)

        // The bold span covers the first sellerName.length characters of the formatted label, so
        // it marks the name only when the string resource puts it first. An empty name gives a
        // zero-length span.
        sellerName?.let {
            // Emphasis the store name
            spannableString.setBold(0, it.length)
        }

        return spannableString
    }

    fun bind(shop: Shop) {
        this.shop = shop

        val sellerNickname = shop.sellerLogin ?: ""

        binding.shopLabel.text = buildSellerLabel(
                itemView.context.getString(R.string.all_products_in_store, sellerNickname),
                sellerNickname
        )
    }
}
