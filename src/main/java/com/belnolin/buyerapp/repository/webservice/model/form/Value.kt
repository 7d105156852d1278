package com.belnolin.buyerapp.repository.webservice.model.form

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Value
 */
@Parcelize
data class Value(
    var value: String? = null,
    var label: String? = null
) : Parcelable
