package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ChannelData
 */
@Parcelize
data class ChannelData(
    var advertId: String? = null,
    var sellerId: Long? = null,
    var buyerId: Long? = null
) : Parcelable
