package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingFormFieldValue
 */
@Parcelize
data class SellingFormFieldValue(
    var key: String? = null,
    var value: String? = null,
    var label: String? = null
) : Parcelable
