/*
 * Wraps a headers string and a product list, and unlike its items it is not Parcelable.
 */
package com.belnolin.buyerapp.repository.webservice.model.category

/**
 * Only headers has a default, so products must always be passed, even when null.
 */
data class SalesCampaignResult(
    val headers: String? = null,
    val products: List<ManualSelectionProduct>?
)
