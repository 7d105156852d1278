package com.belnolin.buyerapp.repository.webservice.model.selling

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SellingFormFieldUnit
 */
@Parcelize
data class SellingFormFieldUnit(
    var value: String? = null,
    var label: String? = null
) : Parcelable
