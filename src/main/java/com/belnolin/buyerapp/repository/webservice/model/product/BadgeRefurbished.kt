package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: BadgeRefurbished, the warranty badge of refurbished offers (its icon path and
 * its markdown title)
 */
@Parcelize
data class BadgeRefurbished(
    var iconUrl: String? = null,
    var title: String? = null
) : Parcelable
