/*
 * Wraps a READ payload without a context and reads the channel URL from the parsed json on each
 * access. ReadEventCommand uses the same READ type, so the type alone does not tell the two apart.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.getStringOrNull
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand

/**
 * The server's acknowledgement of this device's read request.
 */
internal class ReadAckCommand(
    payload: String
) : ReceiveSBCommand(CommandType.READ, payload) {
    val channelUrl: String?
        get() = getStringOrNull(json, "channel_url")
}
