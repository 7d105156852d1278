package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Message
 */
@Parcelize
data class Message(
    var messageId: Long? = null,
    var message: String? = null,
    var createdAt: Long? = null,
    var customType: String? = null
) : Parcelable
