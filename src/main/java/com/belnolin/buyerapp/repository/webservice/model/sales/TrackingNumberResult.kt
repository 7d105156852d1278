package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: TrackingNumberResult
 */
@Parcelize
data class TrackingNumberResult(
    var purchases: List<TrackingNumberPurchase>? = null
) : Parcelable
