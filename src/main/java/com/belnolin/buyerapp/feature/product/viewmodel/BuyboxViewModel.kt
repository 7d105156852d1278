package com.belnolin.buyerapp.feature.product.viewmodel

import com.belnolin.buyerapp.repository.model.BuyboxRepository

/** The buy box of a product page: the buyer protection line shows unless the remote config turns it off. */
class BuyboxViewModel(
    private val repository: BuyboxRepository = BuyboxRepository()
) {
    val isBuyerProtectionEnabled: Boolean
        get() = !repository.isBuyerProtectionWithAmountDisabled
}
