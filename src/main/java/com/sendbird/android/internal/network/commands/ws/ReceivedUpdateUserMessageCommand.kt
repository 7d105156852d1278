/*
 * Wraps an incoming MEDI payload. The getters read the channel URL, the edited message's id and
 * its new text from the parsed json on each access.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.getLongOrNull
import com.sendbird.android.auth.internal.utils.getStringOrNull
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand

/**
 * A user message was edited.
 */
internal class ReceivedUpdateUserMessageCommand(
    payload: String
) : ReceiveSBCommand(CommandType.MEDI, payload) {
    val channelUrl: String?
        get() = getStringOrNull(json, "channel_url")

    val messageId: Long?
        get() = getLongOrNull(json, "msg_id")

    val message: String?
        get() = getStringOrNull(json, "message")
}
