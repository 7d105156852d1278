/*
 * Turns a raw websocket text frame into a typed received-command object: the first four characters
 * name the command type and the rest is its JSON body. The prefix is matched against CommandType
 * names, and the matching command is built, with the shared SendbirdContext passed only to the
 * commands whose constructors take it. An unknown prefix, or any exception thrown while a command
 * is built, yields null after logging, so callers must treat null as no command. READ frames are
 * split further by whether the body carries a request id.
 */
package com.sendbird.android.internal.command

import com.sendbird.android.auth.network.commands.CommandFactory
import com.sendbird.android.auth.network.commands.CommandType
import com.sendbird.android.auth.network.commands.ws.ReceiveSBCommand
import com.sendbird.android.internal.log.Logger
import com.sendbird.android.internal.main.SendbirdContext
import com.sendbird.android.internal.network.commands.ws.ChannelEventCommand
import com.sendbird.android.internal.network.commands.ws.DeliveryEventCommand
import com.sendbird.android.internal.network.commands.ws.MemberCountCommand
import com.sendbird.android.internal.network.commands.ws.PollUpdateEventCommand
import com.sendbird.android.internal.network.commands.ws.PollVoteEventCommand
import com.sendbird.android.internal.network.commands.ws.ReactionCommand
import com.sendbird.android.internal.network.commands.ws.ReadAckCommand
import com.sendbird.android.internal.network.commands.ws.ReadEventCommand
import com.sendbird.android.internal.network.commands.ws.ReceivedAdminFileMessageCommand
import com.sendbird.android.internal.network.commands.ws.ReceivedAdminMessageCommand
import com.sendbird.android.internal.network.commands.ws.ReceivedBroadcastMessageCommand
import com.sendbird.android.internal.network.commands.ws.ReceivedDeleteMessageCommand
import com.sendbird.android.internal.network.commands.ws.ReceivedEnterCommand
import com.sendbird.android.internal.network.commands.ws.ReceivedExitCommand
import com.sendbird.android.internal.network.commands.ws.ReceivedFileMessageCommand
import com.sendbird.android.internal.network.commands.ws.ReceivedThreadInfoCommand
import com.sendbird.android.internal.network.commands.ws.ReceivedUpdateFileMessageCommand
import com.sendbird.android.internal.network.commands.ws.ReceivedUpdateUserMessageCommand
import com.sendbird.android.internal.network.commands.ws.ReceivedUserMessageCommand

internal class ChatCommandFactory(
    private val sendbirdContext: SendbirdContext
) : CommandFactory {
    override val identifier = "chat_command_factory_id"

    /**
     * Returns a parsed command, or null when the frame is discarded or fails to build.
     */
    override fun createCommand(payload: String): ReceiveSBCommand? {
        // The payload must be at least four characters long, because takeLast gets a negative
        // count otherwise and throws, and that happens before the try below. For example,
        // "MESG{\"msg_id\":1}" gives type "MESG" and json "{\"msg_id\":1}".
        val type = payload.take(4)
        val json = payload.takeLast(payload.length - 4)

        // Command constructors parse the JSON body, so a malformed body throws here and is caught
        // below instead of reaching the caller.
        try {
            return when {
                // The same READ prefix covers two commands: a body with a request id becomes a
                // ReadAckCommand, and any other READ body becomes a ReadEventCommand that also
                // needs the context.
                type == CommandType.READ.name -> if (json.hasRequestId()) ReadAckCommand(json) else ReadEventCommand(sendbirdContext, json)
                type == CommandType.SYEV.name -> ChannelEventCommand(sendbirdContext, json)
                type == CommandType.DLVR.name -> DeliveryEventCommand(json)
                type == CommandType.MESG.name -> ReceivedUserMessageCommand(json)
                type == CommandType.FILE.name -> ReceivedFileMessageCommand(json)
                type == CommandType.BRDM.name -> ReceivedBroadcastMessageCommand(json)
                type == CommandType.ADMM.name -> ReceivedAdminMessageCommand(json)
                type == CommandType.MEDI.name -> ReceivedUpdateUserMessageCommand(json)
                type == CommandType.FEDI.name -> ReceivedUpdateFileMessageCommand(json)
                type == CommandType.AEDI.name -> ReceivedAdminFileMessageCommand(json)
                type == CommandType.MRCT.name -> ReactionCommand(sendbirdContext, json)
                type == CommandType.DELM.name -> ReceivedDeleteMessageCommand(json)
                type == CommandType.MTHD.name -> ReceivedThreadInfoCommand(sendbirdContext, json)
                type == CommandType.ENTR.name -> ReceivedEnterCommand(json)
                type == CommandType.EXIT.name -> ReceivedExitCommand(json)
                type == CommandType.MCNT.name -> MemberCountCommand(json)
                type == CommandType.PEDI.name -> PollUpdateEventCommand(json)
                type == CommandType.VOTE.name -> PollVoteEventCommand(json)
                else -> {
                    // The type is logged at debug level and the whole payload at error level, and
                    // null tells the caller to drop the frame.
                    Logger.debug("Discard a command: $type")
                    Logger.error("Discard a command: $payload")
                    null
                }
            }
        } catch (e: Exception) {
            // Any exception from parsing is logged and turned into null, so one bad frame never
            // propagates out of the factory.
            Logger.exception(e)
            return null
        }
    }
}

// A READ payload that carries a "req_id" key is treated as an acknowledgement.
private fun String.hasRequestId(): Boolean {
    // This matches the quoted key anywhere in the text, so a nested object or a string value that
    // contains it also counts.
    return contains("\"req_id\"")
}
