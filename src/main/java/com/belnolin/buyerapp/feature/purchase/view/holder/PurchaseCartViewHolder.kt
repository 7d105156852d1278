/*
 * Fills one cart header row of the purchases list with the cart's date as day, full month name and
 * year in the device locale, a localized cart id label and the total price formatted by
 * NumberUtils.
 */
package com.belnolin.buyerapp.feature.purchase.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemPurchaseCartBinding
import com.belnolin.buyerapp.feature.purchase.model.PurchaseCart
import com.belnolin.buyerapp.util.NumberUtils
import java.text.SimpleDateFormat
import java.util.Locale

class PurchaseCartViewHolder(
    private val binding: ItemPurchaseCartBinding
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * Built once per holder and reused on every bind; cart.date is epoch milliseconds, so the 0L
     * fallback shows the epoch start date.
     */
    private val dateFormat = SimpleDateFormat("dd MMMM yyyy", Locale.getDefault())

    fun bind(cart: PurchaseCart) = with(binding) {
        tvDate.text = dateFormat.format(cart.date)
        tvCartId.text = itemView.context.getString(R.string.purchase_cart_id, cart.cartId)
        tvPrice.text = NumberUtils.formatPrice(cart.totalPrice, true)
    }
}
