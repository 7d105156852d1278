package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Attribute
 */
@Parcelize
data class Attribute(
    var hashKey: String? = null,
    var label: String? = null,
    var value: String? = null
) : Parcelable
