/*
 * Wraps an incoming MCNT payload. Both getters read the parsed json on every access, so the
 * channel and its new member count come straight from the payload.
 */
package com.sendbird.android.internal.network.commands.ws

import com.sendbird.android.auth.internal.utils.getIntOrNull
import com.sendbird.android.auth.internal.utils.getStringOrNull
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand

/**
 * The member count of [channelUrl] changed.
 */
internal class MemberCountCommand(
    payload: String
) : ReceiveSBCommand(CommandType.MCNT, payload) {
    val channelUrl: String?
        get() = getStringOrNull(json, "channel_url")

    val memberCount: Int?
        get() = getIntOrNull(json, "member_count")
}
