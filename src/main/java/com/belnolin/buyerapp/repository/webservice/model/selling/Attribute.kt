package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: a characteristic of the item put up for sale, its value or the seller's own one
 */
@Parcelize
data class Attribute(
    var key: String? = null,
    var value: String? = null,
    var customValue: String? = null
) : Parcelable {

    /** The characteristic as the put-up-for-sale body sends it */
    val parameters: Map<String, String>
        get() = listOfNotNull(key?.let { "key" to it }, value?.let { "value" to it }, customValue?.let { "customValue" to it }).toMap()
}
