package com.sendbird.android.auth.network.commands.ws

import com.sendbird.android.auth.network.commands.Command
import com.sendbird.android.auth.network.commands.CommandType

/**
 * A command received from the socket (or, when [fromFallbackApi], from the HTTP API instead).
 */
open class ReceiveSBCommand(type: CommandType, payload: String, val fromFallbackApi: Boolean = false) :
    Command(type, payload)
