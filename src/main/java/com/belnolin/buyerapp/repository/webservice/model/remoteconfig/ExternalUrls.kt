package com.belnolin.buyerapp.repository.webservice.model.remoteconfig

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ExternalUrls
 */
@Parcelize
data class ExternalUrls(
    var urls: List<String>? = null
) : Parcelable
