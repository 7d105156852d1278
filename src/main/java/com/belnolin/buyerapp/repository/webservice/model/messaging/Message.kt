package com.belnolin.buyerapp.repository.webservice.model.messaging

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A message of a conversation: its text, the files it carries, the negotiation it tells of (if any),
 * and whether the current user sent it.
 */
@Parcelize
data class Message(
    var messageId: Long? = null,
    var text: String? = null,
    var createdAt: Long? = null,
    var customType: CustomType? = null,
    var messageFiles: List<MessageFile>? = null,
    var negotiation: ChannelNegotiation? = null,
    var fromCurrentUser: Boolean = false,
    var senderName: String? = null
) : Parcelable

/** A file of a message, as the chat stores it. */
@Parcelize
data class MessageFile(
    var fileUrl: String? = null,
    var fileName: String? = null,
    var fileType: String? = null,
    var fileSize: Long = 0L
) : Parcelable
