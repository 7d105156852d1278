package com.belnolin.buyerapp.repository.webservice.model.purchase


/**
 * Webservice model: PurchaseResult
 */
data class PurchaseResult(
    var purchaseId: Long? = null,
    var authorizationCartDate: Long? = null,
    var totalAmount: Double? = null,
    var status: String? = null,
    var parcels: List<PurchaseParcel>? = null
)
