package com.belnolin.buyerapp.repository.webservice.model.filter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Filter
 */
@Parcelize
data class Filter(
    var key: String? = null,
    var name: String? = null,
    var filterValues: List<FilterValue>? = null,
    var selectedValue: FilterValue? = null,
    var isMutlipleValueFilter: Boolean? = null
) : Parcelable
