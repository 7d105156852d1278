package com.belnolin.buyerapp.feature.warranty.model

/**
 * The body that adds a warranty to the cart item it covers.
 */
class WarrantyCart(
    val cartId: Long?,
    val advertId: Long?,
    val warrantyAdvertId: Long?,
    val itemId: Long?,
    val prdTypeCode: Long,
    val userId: Long?,
    val cartToken: String?,
    val lastContentChangeDate: Long?
)
