package com.belnolin.buyerapp.repository.webservice.model.location

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PredictionAddress
 */
@Parcelize
data class PredictionAddress(
    var placeId: String? = null,
    var primaryText: String? = null,
    var secondaryText: String? = null
) : Parcelable
