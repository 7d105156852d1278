package com.belnolin.buyerapp.repository.webservice.model.search

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: QuickFilter
 */
@Parcelize
data class QuickFilter(
    var key: String? = null,
    var label: String? = null,
    var value: String? = null
) : Parcelable
