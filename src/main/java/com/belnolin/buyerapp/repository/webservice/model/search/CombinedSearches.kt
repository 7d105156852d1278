package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: CombinedSearches
 */
@Parcelize
data class CombinedSearches(
    var keyword: String? = null,
    var count: Int? = null,
    var products: List<SearchProduct>? = null
) : Parcelable
