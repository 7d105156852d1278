package com.belnolin.buyerapp.repository.webservice.model.purchase


/**
 * Webservice model: PurchaseResult
 */
data class PurchaseResult(
    var purchaseId: Long? = null,
    var date: String? = null,
    var totalAmount: Double? = null,
    var items: List<PurchaseItem>? = null,
    var status: String? = null
)
