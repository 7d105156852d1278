package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingAttribute
 */
@Parcelize
data class SellingAttribute(
    var hashKey: String? = null,
    var key: String? = null,
    var label: String? = null,
    var mandatory: Boolean? = null,
    var values: List<SellingAttributeValue>? = null
) : Parcelable
