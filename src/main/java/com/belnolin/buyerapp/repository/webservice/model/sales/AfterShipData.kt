package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: AfterShipData
 */
@Parcelize
data class AfterShipData(
    var trackings: List<AfterShipTracking>? = null
) : Parcelable
