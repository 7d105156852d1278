package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: TrackingData
 */
@Parcelize
data class TrackingData(
    var aftershipResult: AfterShipResult? = null,
    var trackingNumberResult: TrackingNumberResult? = null
) : Parcelable
