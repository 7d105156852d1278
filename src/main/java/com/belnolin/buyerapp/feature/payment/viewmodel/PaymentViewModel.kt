package com.belnolin.buyerapp.feature.payment.viewmodel

import com.belnolin.buyerapp.repository.model.PaymentRepository

/**
 * The payment screen. Once the cart is empty (the order went through) back leads to the main
 * screen instead of the cart that was paid.
 */
class PaymentViewModel(
    private val repository: PaymentRepository = PaymentRepository()
) {
    fun shouldRedirectOnBack(): Boolean = repository.getCartItemsCount() == 0
}
