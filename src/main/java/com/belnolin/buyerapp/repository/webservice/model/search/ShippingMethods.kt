package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ShippingMethods
 */
@Parcelize
data class ShippingMethods(
    var shippingValues: List<ShippingValue>? = null
) : Parcelable
