package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ChannelAdvertData
 */
@Parcelize
data class ChannelAdvertData(
    var advertId: String? = null,
    var status: String? = null,
    var headline: String? = null,
    var imageUrl: String? = null,
    var price: Double? = null
) : Parcelable
