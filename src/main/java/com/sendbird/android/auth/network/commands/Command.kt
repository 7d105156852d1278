package com.sendbird.android.auth.network.commands

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sendbird.android.auth.internal.utils.getStringOrNull

/**
 * A command of the socket: its type and its JSON payload, parsed when the command is made. On the wire it is the type followed by
 * the payload ("MESG{...}").
 */
abstract class Command(val commandType: CommandType, val payload: String) {
    val json: JsonObject = JsonParser.parseString(payload).asJsonObject

    val requestId: String?
        get() = getStringOrNull(json, "req_id")

    fun encode(): String = commandType.name + payload
}

/**
 * Makes the commands of one module from what the socket receives.
 */
interface CommandFactory {
    val identifier: String

    fun createCommand(payload: String): com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand?
}
