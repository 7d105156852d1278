package com.belnolin.buyerapp.repository.webservice.model.filter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: FilterValue
 */
@Parcelize
data class FilterValue(
    var value: String? = null,
    var label: String? = null,
    var count: Int? = null,
    var isSelected: Boolean? = null
) : Parcelable
