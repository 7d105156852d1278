package com.belnolin.buyerapp.repository.webservice.model.settings

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PushOptIn
 */
@Parcelize
data class PushOptIn(
    var name: String? = null,
    var enabled: Boolean? = null
) : Parcelable
