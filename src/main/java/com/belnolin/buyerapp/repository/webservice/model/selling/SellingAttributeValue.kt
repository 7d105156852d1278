package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: a value a characteristic (SellingAttribute) offers: the hash sent back as the
 * characteristic's value, and its label.
 */
@Parcelize
data class SellingAttributeValue(
    var hashValue: String? = null,
    var label: String? = null
) : Parcelable
