package com.belnolin.buyerapp.repository.webservice.model.clickandcollect

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: StoreLocation
 */
@Parcelize
data class StoreLocation(
    var latitude: Double? = null,
    var longitude: Double? = null
) : Parcelable
