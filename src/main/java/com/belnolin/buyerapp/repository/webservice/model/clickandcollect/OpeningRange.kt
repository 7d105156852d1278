package com.belnolin.buyerapp.repository.webservice.model.clickandcollect

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: OpeningRange
 */
@Parcelize
data class OpeningRange(
    var start: String? = null,
    var end: String? = null,
    var label: String? = null
) : Parcelable
