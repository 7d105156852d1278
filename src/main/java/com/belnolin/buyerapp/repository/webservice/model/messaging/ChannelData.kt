package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ChannelData
 */
@Parcelize
data class ChannelData(
    var advertId: String? = null,
    var sellerId: String? = null,
    var buyerId: String? = null
) : Parcelable
