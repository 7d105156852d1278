package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: FetchChannelResult
 */
@Parcelize
data class FetchChannelResult(
    var channelUrl: String? = null,
    var conversationId: Long? = null,
    var channel: ChannelInfo? = null
) : Parcelable
