package com.belnolin.buyerapp.repository.webservice.model.purchase

/**
 * Webservice model: one parcel of a purchase and its items
 */
data class PurchaseParcel(
    var parcelId: Long? = null,
    var items: List<PurchaseItem>? = null
)
