// Stand-in for the Sendbird Chat SDK (not served by Maven Central): a small working chat kept in memory (ChatStore).
package com.sendbird.android

import com.sendbird.android.channel.ReportCategoryInfo
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.handler.CompletionHandler
import com.sendbird.android.handler.ConnectHandler
import com.sendbird.android.handler.CountHandler
import com.sendbird.android.handler.GroupChannelHandler
import com.sendbird.android.handler.ReportCategoryInfosHandler
import com.sendbird.android.params.InitParams
import com.sendbird.android.user.User

enum class ConnectionState {
    OPEN,
    CLOSED
}

/**
 * The chat: initialise it with the app id, connect a user, follow channel events, push tokens,
 * unread count, blocks and report reasons.
 */
object SendbirdChat {
    private val handlers = linkedMapOf<String, GroupChannelHandler>()
    private val pushTokens = mutableMapOf<String, MutableSet<String>>()

    var appId: String? = null
        private set

    var currentUser: User? = null
        private set

    val connectionState: ConnectionState
        get() = if (currentUser != null) ConnectionState.OPEN else ConnectionState.CLOSED

    fun init(params: InitParams) {
        appId = params.appId
    }

    /**
     * Connects [userId]; the chat must be initialised and the user id not empty.
     */
    fun connect(userId: String, accessToken: String?, handler: ConnectHandler?) {
        // The access token is never checked here and the handler runs at once on the calling
        // thread, whereas the SDK authenticates with its server and answers later.
        when {
            appId == null -> handler?.onConnected(null, SendbirdException("SendbirdChat is not initialised.", SendbirdException.ERR_CONNECTION_REQUIRED))
            userId.isBlank() -> handler?.onConnected(null, SendbirdException("The user id is empty.", SendbirdException.ERR_INVALID_PARAMETER))
            else -> {
                val user = ChatStore.user(userId)
                currentUser = user
                handler?.onConnected(user, null)
            }
        }
    }

    fun disconnect(handler: CompletionHandler?) {
        currentUser = null
        handler?.onResult(null)
    }

    fun addChannelHandler(identifier: String, handler: GroupChannelHandler) {
        synchronized(handlers) { handlers[identifier] = handler }
    }

    fun removeChannelHandler(identifier: String): GroupChannelHandler? = synchronized(handlers) { handlers.remove(identifier) }

    internal fun channelHandlers(): List<GroupChannelHandler> = synchronized(handlers) { handlers.values.toList() }

    fun registerPushToken(token: String, handler: CompletionHandler?) {
        val me = currentUser ?: return handler?.onResult(SendbirdException("Connection required.", SendbirdException.ERR_CONNECTION_REQUIRED)) ?: Unit
        synchronized(pushTokens) { pushTokens.getOrPut(me.userId) { mutableSetOf() }.add(token) }
        handler?.onResult(null)
    }

    fun unregisterPushTokenAllForCurrentUser(handler: CompletionHandler?) {
        currentUser?.let { me -> synchronized(pushTokens) { pushTokens.remove(me.userId) } }
        handler?.onResult(null)
    }

    /**
     * The unread messages of the connected user's visible channels.
     */
    fun getTotalUnreadMessageCount(handler: CountHandler) {
        val count = ChatStore.withUser({ handler.onResult(0, it) }) { me ->
            ChatStore.channelsOf(me.userId).sumOf { com.sendbird.android.channel.GroupChannel(it).unreadMessageCount }
        } ?: return
        handler.onResult(count, null)
    }

    /**
     * The blocked user's messages no longer reach the connected user's channels with them.
     */
    fun blockUser(userId: String, handler: CompletionHandler?) {
        ChatStore.withUser({ handler?.onResult(it) }) { me ->
            ChatStore.blocked.getOrPut(me.userId) { mutableSetOf() }.add(userId)
        } ?: return
        handler?.onResult(null)
    }

    fun unblockUser(userId: String, handler: CompletionHandler?) {
        ChatStore.withUser({ handler?.onResult(it) }) { me -> ChatStore.blocked[me.userId]?.remove(userId) } ?: return
        handler?.onResult(null)
    }

    fun isBlocked(userId: String): Boolean = currentUser?.let { ChatStore.blocked[it.userId]?.contains(userId) } == true

    fun getReportCategoryInfoList(handler: ReportCategoryInfosHandler) {
        // Here the categories are four fixed names, whereas the SDK fetches them from its server.
        handler.onResult(REPORT_CATEGORIES.map { ReportCategoryInfo(it) }, null)
    }

    private val REPORT_CATEGORIES = listOf("suspicious", "harassing", "inappropriate", "spam")
}
