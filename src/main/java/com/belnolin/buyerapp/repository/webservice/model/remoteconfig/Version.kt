package com.belnolin.buyerapp.repository.webservice.model.remoteconfig

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Version
 */
@Parcelize
data class Version(
    var buildNumber: Int? = null,
    var isBlocked: Boolean? = null,
    var title: String? = null,
    var description: String? = null
) : Parcelable
