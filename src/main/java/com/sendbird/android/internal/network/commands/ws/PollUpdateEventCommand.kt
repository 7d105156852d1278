/*
 * Wraps an incoming PEDI payload and exposes the updated poll's id, which is read as a nullable
 * Long from the parsed json on each access.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.getLongOrNull
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand

/**
 * A poll was updated.
 */
internal class PollUpdateEventCommand(
    payload: String
) : ReceiveSBCommand(CommandType.PEDI, payload) {
    val pollId: Long?
        get() = getLongOrNull(json, "poll_id")
}
