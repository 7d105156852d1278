/*
 * Wraps an incoming DLVR payload. Its one getter reads the channel URL from the parsed json on
 * every access and keeps no state.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.getStringOrNull
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand

/**
 * Messages of [channelUrl] were delivered.
 */
internal class DeliveryEventCommand(
    payload: String
) : ReceiveSBCommand(CommandType.DLVR, payload) {
    val channelUrl: String?
        get() = getStringOrNull(json, "channel_url")
}
