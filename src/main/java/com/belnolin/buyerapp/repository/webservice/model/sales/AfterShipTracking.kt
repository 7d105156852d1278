package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: AfterShipTracking
 */
@Parcelize
data class AfterShipTracking(
    var trackingNumber: String? = null,
    var tag: AfterShipTagEnum? = null,
    var slug: String? = null,
    var checkpoints: List<AfterShipCheckpoint>? = null,
    var expectedDelivery: String? = null
) : Parcelable
