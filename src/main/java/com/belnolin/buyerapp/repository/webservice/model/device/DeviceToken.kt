package com.belnolin.buyerapp.repository.webservice.model.device

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: DeviceToken
 */
@Parcelize
data class DeviceToken(
    var deviceToken: String? = null
) : Parcelable
