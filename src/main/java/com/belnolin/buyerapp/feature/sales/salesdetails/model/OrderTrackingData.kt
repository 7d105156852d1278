package com.belnolin.buyerapp.feature.sales.salesdetails.model

import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTracking

/**
 * The tracking of a parcel as the sale details show it. The progress animates once.
 */
class OrderTrackingData(
    val orderTrackingResponse: AfterShipTracking?,
    private var animate: Boolean,
    val isClickable: Boolean
) {
    fun shouldAnimate(): Boolean = animate

    fun setShouldAnimate(animate: Boolean) {
        this.animate = animate
    }
}
