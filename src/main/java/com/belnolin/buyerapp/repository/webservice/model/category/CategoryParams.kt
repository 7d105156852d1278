package com.belnolin.buyerapp.repository.webservice.model.category

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: CategoryParams
 */
@Parcelize
data class CategoryParams(
    var sort: String? = null,
    var condition: String? = null,
    var segment: String? = null,
    var keyword: String? = null,
    var category: String? = null,
    var filters: List<String>? = null
) : Parcelable
