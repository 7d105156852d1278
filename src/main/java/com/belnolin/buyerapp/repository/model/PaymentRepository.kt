/*
 * Exposes the cart item count held by BadgesTempDataSource, read afresh on each call.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.temp.BadgesTempDataSource

class PaymentRepository(
    private val badgesTempDataSource: BadgesTempDataSource = BadgesTempDataSource
) {
    fun getCartItemsCount() = badgesTempDataSource.cartItemsCount
}
