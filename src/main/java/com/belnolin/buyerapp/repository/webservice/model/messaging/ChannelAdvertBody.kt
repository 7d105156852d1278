package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ChannelAdvertBody
 */
@Parcelize
data class ChannelAdvertBody(
    var referralIds: List<Long?>? = null
) : Parcelable
