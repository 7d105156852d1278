/*
 * Wraps an incoming MRCT payload and keeps the SendbirdContext for its handler. The message id
 * from "msg_id" and the reaction string are read from the parsed json each time their getters are
 * called.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.getLongOrNull
import com.sendbird.android.auth.internal.utils.getStringOrNull
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand
import com.sendbird.android.internal.main.SendbirdContext

/**
 * A reaction was added to or removed from a message.
 */
internal class ReactionCommand(
    val context: SendbirdContext,
    payload: String
) : ReceiveSBCommand(CommandType.MRCT, payload) {
    val messageId: Long?
        get() = getLongOrNull(json, "msg_id")

    val reaction: String?
        get() = getStringOrNull(json, "reaction")
}
