/*
 * Wraps a MESG payload, which may also come from the fallback API (fromFallbackApi defaults to
 * false). The channel, message id and text are top-level keys, while the sender comes from a
 * nested user object.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.getLongOrNull
import com.sendbird.android.auth.internal.utils.getStringOrNull
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand

/**
 * A user message.
 */
internal class ReceivedUserMessageCommand(
    payload: String,
    fromFallbackApi: Boolean = false
) : ReceiveSBCommand(CommandType.MESG, payload, fromFallbackApi) {
    val channelUrl: String?
        get() = getStringOrNull(json, "channel_url")

    val messageId: Long?
        get() = getLongOrNull(json, "msg_id")

    val message: String?
        get() = getStringOrNull(json, "message")

    /**
     * The safe call skips the user_id lookup and yields null when getAsJsonObject gives null for
     * the "user" key.
     */
    val senderId: String?
        get() = json.getAsJsonObject("user")?.let { getStringOrNull(it, "user_id") }
}
