package com.belnolin.buyerapp.repository.webservice.model.location

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PlaceByIdResult
 */
@Parcelize
data class PlaceByIdResult(
    var latitude: Double? = null,
    var longitude: Double? = null
) : Parcelable
