package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: AfterShipCheckpoint
 */
@Parcelize
data class AfterShipCheckpoint(
    var checkpointTime: String? = null,
    var message: String? = null,
    var tag: AfterShipTagEnum? = null,
    var location: String? = null
) : Parcelable
