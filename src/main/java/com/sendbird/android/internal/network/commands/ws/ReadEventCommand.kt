/*
 * Wraps a READ payload together with the SendbirdContext. The getters read the channel URL and the
 * reader's top-level "user_id" from the parsed json on each access.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.getStringOrNull
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand
import com.sendbird.android.internal.main.SendbirdContext

/**
 * A member read [channelUrl].
 */
internal class ReadEventCommand(
    val context: SendbirdContext,
    payload: String
) : ReceiveSBCommand(CommandType.READ, payload) {
    val channelUrl: String?
        get() = getStringOrNull(json, "channel_url")

    val readerId: String?
        get() = getStringOrNull(json, "user_id")
}
