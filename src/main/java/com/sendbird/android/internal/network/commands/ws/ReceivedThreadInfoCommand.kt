/*
 * Wraps an incoming MTHD payload with the SendbirdContext. The getters read the channel URL and
 * the thread parent's id, taken from "parent_message_id", from the parsed json on each access.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.getLongOrNull
import com.sendbird.android.auth.internal.utils.getStringOrNull
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand
import com.sendbird.android.internal.main.SendbirdContext

/**
 * The thread of a message changed.
 */
internal class ReceivedThreadInfoCommand(
    val context: SendbirdContext,
    payload: String
) : ReceiveSBCommand(CommandType.MTHD, payload) {
    val channelUrl: String?
        get() = getStringOrNull(json, "channel_url")

    val parentMessageId: Long?
        get() = getLongOrNull(json, "parent_message_id")
}
