package com.belnolin.buyerapp.repository.webservice.model.filter

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SuggestedFilters
 */
@Parcelize
data class SuggestedFilters(
    var category: com.belnolin.buyerapp.repository.webservice.model.Category? = null,
    var filters: List<Filter>? = null
) : Parcelable
