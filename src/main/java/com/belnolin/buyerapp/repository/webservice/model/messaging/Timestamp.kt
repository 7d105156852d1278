package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Timestamp
 */
@Parcelize
data class Timestamp(
    var year: Int? = null,
    var month: Int? = null,
    var day: Int? = null,
    var time: String? = null
) : Parcelable
