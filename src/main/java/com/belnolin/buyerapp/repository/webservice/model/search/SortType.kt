package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SortType
 */
@Parcelize
data class SortType(
    var key: String? = null,
    var label: String? = null,
    var isSelected: Boolean? = null
) : Parcelable
