// Stand-in for the Sendbird Chat SDK (not served by Maven Central): a small working chat kept in memory (ChatStore).
package com.sendbird.android.channel

import com.sendbird.android.ChatStore
import com.sendbird.android.SendbirdChat
import com.sendbird.android.channel.query.GroupChannelListQuery
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.handler.CompletionHandler
import com.sendbird.android.handler.FileMessageHandler
import com.sendbird.android.handler.GroupChannelCallbackHandler
import com.sendbird.android.handler.UserMessageHandler
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.FileMessage
import com.sendbird.android.message.UserMessage
import com.sendbird.android.message.query.PreviousMessageListQuery
import com.sendbird.android.params.FileMessageCreateParams
import com.sendbird.android.params.GroupChannelCreateParams
import com.sendbird.android.params.GroupChannelListQueryParams
import com.sendbird.android.params.PreviousMessageListQueryParams
import com.sendbird.android.params.UserMessageCreateParams
import com.sendbird.android.user.User
import java.net.URLConnection
import java.util.UUID

/**
 * A channel between some users, seen by the connected user: members, last message, unread count.
 */
class GroupChannel internal constructor(private val record: ChatStore.ChannelRecord) :
    BaseChannel(record.url, record.name, record.data, record.customType, record.createdAt, ChannelType.GROUP) {

    val members: List<User>
        get() = record.members

    val memberCount: Int
        get() = record.members.size

    val lastMessage: BaseMessage?
        get() = synchronized(ChatStore) { record.messages.lastOrNull() }

    /**
     * Messages of the other members after the connected user last read the channel.
     */
    val unreadMessageCount: Int
        get() = synchronized(ChatStore) {
            val me = SendbirdChat.currentUser?.userId ?: return 0
            val readAt = record.readAt[me] ?: 0L
            record.messages.count { it.sender?.userId != me && it.createdAt > readAt }
        }

    fun sendUserMessage(params: UserMessageCreateParams, handler: UserMessageHandler?): UserMessage? {
        if (params.message.isBlank()) {
            handler?.onResult(null, SendbirdException("Message is empty.", SendbirdException.ERR_INVALID_PARAMETER))
            return null
        }
        val message = ChatStore.withUser({ handler?.onResult(null, it) }) { me ->
            checkNotBlocked(me) ?: UserMessage(
                ChatStore.nextMessageId(), url, me, ChatStore.now(), UUID.randomUUID().toString(),
                params.message, params.data, params.customType, params.parentMessageId, params.mentionedUserIds
            ).also { deliver(it) }
        } ?: return null
        if (message is UserMessage) handler?.onResult(message, null)
        else handler?.onResult(null, message as SendbirdException)
        // The message returned here is the delivered one, or null on failure, whereas the SDK
        // returns a pending message at once and calls the handler when its server answers.
        return message as? UserMessage
    }

    fun sendFileMessage(params: FileMessageCreateParams, handler: FileMessageHandler?): FileMessage? {
        val file = params.file
        // Nothing is uploaded here: a local file becomes its file: URI and the message keeps that,
        // whereas the SDK uploads the file and the message carries the server's URL.
        val url = params.fileUrl ?: file?.takeIf { it.isFile }?.toURI()?.toString()
        if (url == null) {
            handler?.onResult(null, SendbirdException("No file to send.", SendbirdException.ERR_INVALID_PARAMETER))
            return null
        }
        val name = params.fileName ?: file?.name ?: url.substringAfterLast('/')
        val message = ChatStore.withUser({ handler?.onResult(null, it) }) { me ->
            checkNotBlocked(me) ?: FileMessage(
                ChatStore.nextMessageId(), this.url, me, ChatStore.now(), UUID.randomUUID().toString(),
                "", params.data, params.customType, 0, url, name,
                params.mimeType ?: URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream",
                params.fileSize ?: file?.length()?.toInt() ?: 0
            ).also { deliver(it) }
        } ?: return null
        if (message is FileMessage) handler?.onResult(message, null)
        else handler?.onResult(null, message as SendbirdException)
        return message as? FileMessage
    }

    fun createPreviousMessageListQuery(params: PreviousMessageListQueryParams): PreviousMessageListQuery =
        PreviousMessageListQuery(url, params)

    /**
     * Marks every message as read by the connected user.
     */
    fun markAsRead(handler: CompletionHandler?) {
        ChatStore.withUser({ handler?.onResult(it) }) { me ->
            record.readAt[me.userId] = ChatStore.now()
        } ?: return
        handler?.onResult(null)
    }

    /**
     * Hides the channel from the connected user's list until a new message comes.
     */
    fun hide(handler: CompletionHandler?) {
        ChatStore.withUser({ handler?.onResult(it) }) { me ->
            record.hiddenFor.add(me.userId)
        } ?: return
        SendbirdChat.channelHandlers().forEach { it.onChannelHidden(this) }
        handler?.onResult(null)
    }

    fun reportUser(offendingUser: User, category: ReportCategoryInfo, description: String?, handler: CompletionHandler?) {
        ChatStore.withUser({ handler?.onResult(it) }) { me ->
            ChatStore.reports.add(ChatStore.Report(me.userId, offendingUser.userId, url, category.reportCategory, description))
        } ?: return
        handler?.onResult(null)
    }

    private fun checkNotBlocked(me: User): SendbirdException? =
        if (record.members.any { ChatStore.blocked[it.userId]?.contains(me.userId) == true })
            SendbirdException("The user is blocked.", SendbirdException.ERR_NOT_FOUND)
        else null

    private fun deliver(message: BaseMessage) {
        record.messages.add(message)
        record.hiddenFor.clear()
        if (message.sender != SendbirdChat.currentUser) {
            SendbirdChat.channelHandlers().forEach { it.onMessageReceived(this, message) }
        }
    }

    companion object {
        fun createMyGroupChannelListQuery(params: GroupChannelListQueryParams): GroupChannelListQuery =
            GroupChannelListQuery(params)

        fun getChannel(channelUrl: String, handler: GroupChannelCallbackHandler) {
            val channel = ChatStore.withUser({ handler.onResult(null, it) }) { ChatStore.channel(channelUrl) } ?: run {
                if (SendbirdChat.currentUser != null) {
                    handler.onResult(null, SendbirdException("Channel not found.", SendbirdException.ERR_NOT_FOUND))
                }
                return
            }
            handler.onResult(GroupChannel(channel), null)
        }

        /**
         * Creates a channel of the connected user and the given users (the existing one when
         * distinct).
         */
        fun createChannel(params: GroupChannelCreateParams, handler: GroupChannelCallbackHandler) {
            val record = ChatStore.withUser({ handler.onResult(null, it) }) { me ->
                val members = (listOf(me.userId) + params.userIds).distinct().map { ChatStore.user(it) }
                ChatStore.createChannel(members, params.isDistinct, params.name, params.data, params.customType)
            } ?: return
            handler.onResult(GroupChannel(record), null)
        }
    }
}
