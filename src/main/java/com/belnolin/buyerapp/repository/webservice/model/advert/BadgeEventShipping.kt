package com.belnolin.buyerapp.repository.webservice.model.advert

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: BadgeEventShipping
 */
@Parcelize
data class BadgeEventShipping(
    var label: String? = null,
    var imageUrl: String? = null
) : Parcelable
