package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ShippingValue
 */
@Parcelize
data class ShippingValue(
    var name: String? = null,
    var label: String? = null,
    var isSelected: Boolean? = null
) : Parcelable
