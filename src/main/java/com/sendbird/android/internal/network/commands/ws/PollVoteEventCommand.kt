/*
 * Wraps an incoming VOTE payload and exposes the poll's id, which is read as a nullable Long from
 * the parsed json on each access.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.getLongOrNull
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand

/**
 * A vote was cast on a poll.
 */
internal class PollVoteEventCommand(
    payload: String
) : ReceiveSBCommand(CommandType.VOTE, payload) {
    val pollId: Long?
        get() = getLongOrNull(json, "poll_id")
}
