package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: AfterShipResult
 */
@Parcelize
data class AfterShipResult(
    var data: AfterShipData? = null
) : Parcelable
