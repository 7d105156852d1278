/*
 * Wraps an incoming AEDI payload. The channel URL and the message id, a nullable Long taken from
 * "msg_id", are read from the parsed json each time they are asked for.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.getLongOrNull
import com.sendbird.android.auth.internal.utils.getStringOrNull
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand

/**
 * An admin updated a file message.
 */
internal class ReceivedAdminFileMessageCommand(
    payload: String
) : ReceiveSBCommand(CommandType.AEDI, payload) {
    val channelUrl: String?
        get() = getStringOrNull(json, "channel_url")

    val messageId: Long?
        get() = getLongOrNull(json, "msg_id")
}
