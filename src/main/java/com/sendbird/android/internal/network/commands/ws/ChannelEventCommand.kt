/*
 * Wraps an incoming SYEV payload and keeps the SendbirdContext for whoever handles the event. Both
 * getters read the parsed json again on every access, so the command caches nothing.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.getIntOrNull
import com.sendbird.android.auth.internal.utils.getStringOrNull
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand
import com.sendbird.android.internal.main.SendbirdContext

/**
 * A channel event (join, leave, hide, metadata...) of [channelUrl].
 */
internal class ChannelEventCommand(
    val context: SendbirdContext,
    payload: String
) : ReceiveSBCommand(CommandType.SYEV, payload) {
    val category: Int?
        get() = getIntOrNull(json, "cat")

    /**
     * The getter is nullable, so a handler must cope with a payload that has no channel URL.
     */
    val channelUrl: String?
        get() = getStringOrNull(json, "channel_url")
}
