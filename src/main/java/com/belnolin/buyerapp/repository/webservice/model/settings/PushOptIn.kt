package com.belnolin.buyerapp.repository.webservice.model.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PushOptIn
 */
@Parcelize
data class PushOptIn(
    var name: PushOptInName? = null,
    var enabled: Boolean? = null
) : Parcelable
