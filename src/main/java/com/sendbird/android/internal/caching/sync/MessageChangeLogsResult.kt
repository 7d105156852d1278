/*
 * Turns one message change-log response into a value object: updated entries become messages for
 * the given channel, deleted entries become ID lists, and has_more and next are copied over with
 * false and empty defaults. While parsing it also tracks the newest timestamp seen across creates,
 * updates and deletions, exposed as latestUpdatedTs.
 */
package com.sendbird.android.internal.caching.sync

import com.google.gson.JsonObject
import com.sendbird.android.auth.internal.utils.getBooleanOrDefault
import com.sendbird.android.auth.internal.utils.getListOrDefault
import com.sendbird.android.auth.internal.utils.getLongOrNull
import com.sendbird.android.auth.internal.utils.getStringOrDefault
import com.sendbird.android.channel.BaseChannel
import com.sendbird.android.internal.channel.ChannelManager
import com.sendbird.android.internal.main.SendbirdContext
import com.sendbird.android.internal.utils.AtomicLongEx
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.MessageFactory
import kotlin.math.max

internal data class MessageChangeLogsResult(
    val updatedMessages: List<BaseMessage>,
    val deletedMessageIds: List<Long>,
    val hasMore: Boolean,
    val token: String,
    val latestUpdatedTs: Long,
) {
    companion object {
        fun fromJson(
            context: SendbirdContext,
            channelManager: ChannelManager,
            channel: BaseChannel,
            jsonObject: JsonObject,
        ): MessageChangeLogsResult {
            // Starts at 0, so a response with no updated messages and no deleted_at values yields
            // latestUpdatedTs 0.
            val maxTs = AtomicLongEx(0L)
            val updatedMessageJsons = jsonObject.getListOrDefault("updated", emptyList<JsonObject>())
            // mapNotNull drops any entry MessageFactory could not turn into a message, so
            // updatedMessages can be shorter than the JSON list.
            val updatedMessages = updatedMessageJsons.mapNotNull { json ->
                MessageFactory.createMessage(
                    context = context,
                    channelManager = channelManager,
                    json = json,
                    channelUrl = channel.url,
                    channelType = channel.channelType
                )
            }

            updatedMessages.forEach { message ->
                val maxOfMessage = max(message.createdAt, message.updatedAt)
                maxTs.setIfGreater(maxOfMessage)
            }

            val deletedMessageJsons = jsonObject.getListOrDefault("deleted", emptyList<JsonObject>())
            deletedMessageJsons.forEach {
                // A deleted entry without deleted_at is skipped for the timestamp only; its
                // message_id is still collected into deletedMessageIds below.
                val deletedAt = it.getLongOrNull("deleted_at") ?: return@forEach
                maxTs.setIfGreater(deletedAt.toLong())
            }

            return MessageChangeLogsResult(
                updatedMessages = updatedMessages,
                deletedMessageIds = deletedMessageJsons.mapNotNull { jsonElement ->
                    jsonElement.getLongOrNull("message_id")
                },
                hasMore = jsonObject.getBooleanOrDefault("has_more", false),
                token = jsonObject.getStringOrDefault("next", ""),
                latestUpdatedTs = maxTs.get()
            )
        }
    }
}
