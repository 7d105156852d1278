package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: TrackingNumberPurchase
 */
@Parcelize
data class TrackingNumberPurchase(
    var purchaseId: Long? = null,
    var trackingNumber: String? = null
) : Parcelable
