package com.belnolin.buyerapp.feature.purchase.model

/**
 * A paid cart of the purchase list: its id, total and the date it was paid (epoch millis).
 */
data class PurchaseCart(val cartId: Long, val totalPrice: Double, val date: Long)
