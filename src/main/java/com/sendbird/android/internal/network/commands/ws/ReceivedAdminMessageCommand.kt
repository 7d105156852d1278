/*
 * Wraps an incoming ADMM payload. The channel URL, the message id and the text are each read from
 * the parsed json on every access, so nothing is cached in the command.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.getLongOrNull
import com.sendbird.android.auth.internal.utils.getStringOrNull
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand

/**
 * A message from an admin.
 */
internal class ReceivedAdminMessageCommand(
    payload: String
) : ReceiveSBCommand(CommandType.ADMM, payload) {
    val channelUrl: String?
        get() = getStringOrNull(json, "channel_url")

    val messageId: Long?
        get() = getLongOrNull(json, "msg_id")

    val message: String?
        get() = getStringOrNull(json, "message")
}
