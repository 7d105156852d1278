/*
 * Wraps a FILE payload, which may also come from the fallback API. fromFallbackApi defaults to
 * false and is passed on to ReceiveSBCommand. The channel, message id, file URL and name are read
 * from the parsed json on each access.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.getLongOrNull
import com.sendbird.android.auth.internal.utils.getStringOrNull
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand

/**
 * A file message.
 */
internal class ReceivedFileMessageCommand(
    payload: String,
    fromFallbackApi: Boolean = false
) : ReceiveSBCommand(CommandType.FILE, payload, fromFallbackApi) {
    val channelUrl: String?
        get() = getStringOrNull(json, "channel_url")

    val messageId: Long?
        get() = getLongOrNull(json, "msg_id")

    val url: String?
        get() = getStringOrNull(json, "url")

    val name: String?
        get() = getStringOrNull(json, "name")
}
