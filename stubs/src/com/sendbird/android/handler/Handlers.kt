// Stand-in for the Sendbird Chat SDK (not served by Maven Central): a small working chat kept in memory (ChatStore).
package com.sendbird.android.handler

import com.sendbird.android.channel.GroupChannel
import com.sendbird.android.channel.ReportCategoryInfo
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.FileMessage
import com.sendbird.android.message.UserMessage
import com.sendbird.android.user.User

fun interface ConnectHandler {
    fun onConnected(user: User?, e: SendbirdException?)
}

fun interface CompletionHandler {
    fun onResult(e: SendbirdException?)
}

fun interface GroupChannelCallbackHandler {
    fun onResult(channel: GroupChannel?, e: SendbirdException?)
}

fun interface GroupChannelListQueryResultHandler {
    fun onResult(channels: List<GroupChannel>?, e: SendbirdException?)
}

fun interface BaseMessagesHandler {
    fun onResult(messages: List<BaseMessage>?, e: SendbirdException?)
}

fun interface UserMessageHandler {
    fun onResult(message: UserMessage?, e: SendbirdException?)
}

fun interface FileMessageHandler {
    fun onResult(message: FileMessage?, e: SendbirdException?)
}

fun interface CountHandler {
    fun onResult(count: Int, e: SendbirdException?)
}

fun interface ReportCategoryInfosHandler {
    fun onResult(categories: List<ReportCategoryInfo>?, e: SendbirdException?)
}

/**
 * Receives the events of the current user's group channels.
 */
abstract class GroupChannelHandler {
    /**
     * Here the channel parameter is typed GroupChannel, whereas the SDK's handler declares it as
     * BaseChannel.
     */
    abstract fun onMessageReceived(channel: GroupChannel, message: BaseMessage)

    open fun onChannelChanged(channel: GroupChannel) = Unit

    open fun onChannelHidden(channel: GroupChannel) = Unit
}
