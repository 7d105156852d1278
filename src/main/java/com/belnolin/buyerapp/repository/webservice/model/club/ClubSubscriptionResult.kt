package com.belnolin.buyerapp.repository.webservice.model.club

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ClubSubscriptionResult
 */
@Parcelize
data class ClubSubscriptionResult(
    var success: Boolean? = null,
    var rank: String? = null
) : Parcelable
