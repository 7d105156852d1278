package com.belnolin.buyerapp.repository.webservice.model.clickandcollect

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: StoreOpening
 */
@Parcelize
data class StoreOpening(
    var label: String? = null,
    var openingRanges: List<OpeningRange>? = null,
    var isCurrentDay: Boolean? = null
) : Parcelable
