package com.belnolin.buyerapp.repository.webservice.model.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PushOptInGroup
 */
@Parcelize
data class PushOptInGroup(
    var category: PushOptInCategory? = null,
    var optIns: List<PushOptIn>? = null
) : Parcelable
