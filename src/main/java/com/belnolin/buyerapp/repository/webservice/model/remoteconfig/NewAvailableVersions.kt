package com.belnolin.buyerapp.repository.webservice.model.remoteconfig

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: NewAvailableVersions
 */
@Parcelize
data class NewAvailableVersions(
    var versions: List<Version>? = null
) : Parcelable
