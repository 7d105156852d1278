package com.belnolin.buyerapp.repository.webservice.model.advert

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ShippingType
 */
@Parcelize
data class ShippingType(
    var id: Long? = null,
    var type: String? = null,
    var label: String? = null,
    var price: Double? = null,
    var delay: String? = null
) : Parcelable
