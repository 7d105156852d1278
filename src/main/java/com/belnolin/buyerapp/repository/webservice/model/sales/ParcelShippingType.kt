package com.belnolin.buyerapp.repository.webservice.model.sales

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: how a parcel is shipped
 */
@Parcelize
data class ParcelShippingType(
    var id: Long? = null,
    var label: String? = null,
    var logo: String? = null,
    var isShippingPrepaid: Boolean? = null,
    var shippingServicePointsURL: String? = null
) : Parcelable
