/*
 * Wraps an incoming ENTR payload. Its one getter reads the open channel's URL from the parsed json
 * on each access.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.getStringOrNull
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand

/**
 * The user entered an open channel.
 */
internal class ReceivedEnterCommand(
    payload: String
) : ReceiveSBCommand(CommandType.ENTR, payload) {
    val channelUrl: String?
        get() = getStringOrNull(json, "channel_url")
}
