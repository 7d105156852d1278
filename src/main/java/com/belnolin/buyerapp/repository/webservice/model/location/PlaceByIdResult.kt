package com.belnolin.buyerapp.repository.webservice.model.location

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PlaceByIdResult
 */
@Parcelize
data class PlaceByIdResult(
    var placeId: String? = null,
    var latLng: LatLng? = null
) : Parcelable
