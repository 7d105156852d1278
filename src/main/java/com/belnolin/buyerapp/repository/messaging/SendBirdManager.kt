package com.belnolin.buyerapp.repository.messaging

import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.GcmPreferences
import com.belnolin.buyerapp.repository.webservice.model.messaging.Channel
import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelData
import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelNegotiation
import com.belnolin.buyerapp.repository.webservice.model.messaging.CustomType
import com.belnolin.buyerapp.repository.webservice.model.messaging.Message
import com.belnolin.buyerapp.repository.webservice.model.messaging.MessageFile
import com.belnolin.buyerapp.repository.webservice.model.messaging.ReportUserSuccess
import com.belnolin.buyerapp.repository.webservice.model.messaging.SendBirdInput
import com.google.gson.Gson
import com.sendbird.android.SendbirdChat
import com.sendbird.android.channel.GroupChannel
import com.sendbird.android.channel.ReportCategoryInfo
import com.sendbird.android.ConnectionState
import com.sendbird.android.handler.CompletionHandler
import com.sendbird.android.handler.GroupChannelHandler
import com.sendbird.android.message.BaseMessage
import com.sendbird.android.message.FileMessage
import com.sendbird.android.message.MultipleFilesMessage
import com.sendbird.android.message.UserMessage
import com.sendbird.android.params.FileMessageCreateParams
import com.sendbird.android.params.GroupChannelListQueryParams
import com.sendbird.android.params.InitParams
import com.sendbird.android.params.PreviousMessageListQueryParams
import com.sendbird.android.params.UserMessageCreateParams
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * The app's side of the chat: connects the logged-in user with the session token that the messaging
 * web service hands out (kept in AppPreferences until it expires), lists and reads the user's
 * conversations, sends messages and files, hides conversations and reports users, and registers the
 * push token. Channel and message events are handed on as Rx streams.
 */
object SendBirdManager {

    /** What the conversations list needs of a channel of the chat. */
    class LibraryChannel(val channelFromLibrary: GroupChannel)

    /** A page of the user's conversations. */
    class ChannelList(val channels: List<Channel>?)

    private val gson = Gson()
    private val channelEvents = HashMap<String, PublishSubject<GroupChannel>>()
    private val messageEvents = HashMap<String, PublishSubject<BaseMessage>>()

    fun isConnected(): Boolean = SendbirdChat.connectionState == ConnectionState.OPEN

    /**
     * Connects input.userId with a session token: the stored one while it is valid, else the one the
     * messaging service gives for input.rakutenToken. Emits whether the user is connected.
     */
    fun connect(input: SendBirdInput): Single<Boolean> {
        val userId = input.userId ?: return Single.just(false)
        if (isConnected() && SendbirdChat.currentUser?.userId == userId) return Single.just(true)
        return sessionToken(input).flatMap { token ->
            Single.create<Boolean> { emitter ->
                if (SendbirdChat.appId == null) SendbirdChat.init(InitParams(PMApplication.instance.packageName, PMApplication.instance))
                SendbirdChat.connect(userId, token) { user, e -> emitter.onSuccess(e == null && user != null) }
            }
        }
    }

    private fun sessionToken(input: SendBirdInput): Single<String> {
        val stored = AppPreferences.getMessagingSessionToken()
        if (stored.isNotEmpty() && AppPreferences.getMessagingSessionTokenExpiration() > System.currentTimeMillis()) {
            return Single.just(stored)
        }
        val service = input.service ?: return Single.just(input.sessionToken.orEmpty())
        return service.getMessagingInfo(input.rakutenToken).map { response ->
            val token = response.body()?.sessionToken.orEmpty()
            if (token.isNotEmpty()) {
                AppPreferences.setMessagingSessionToken(token)
                AppPreferences.setMessagingSessionTokenExpiration(System.currentTimeMillis() + SESSION_DURATION)
            }
            token
        }
    }

    /** Stops the push notifications of the chat for this device, then disconnects. */
    fun disconnect(input: SendBirdInput) {
        unregisterPushToken { SendbirdChat.disconnect(null) }
    }

    /** The user logs out: the chat session is dropped as well, then doAfterLogout runs. */
    fun logout(input: SendBirdInput, doAfterLogout: () -> Unit) {
        unregisterPushToken {
            AppPreferences.clearMessagingSession()
            SendbirdChat.disconnect { doAfterLogout() }
        }
    }

    /** The session is over (the web service answered 401): the same as a logout, without a follow-up. */
    fun unregister(input: SendBirdInput) = logout(input) {}

    fun registerPushToken() {
        val token = GcmPreferences.registrationId
        if (!token.isNullOrEmpty()) SendbirdChat.registerPushToken(token, null)
    }

    private fun unregisterPushToken(then: () -> Unit) {
        if (!isConnected()) then() else SendbirdChat.unregisterPushTokenAllForCurrentUser { then() }
    }

    fun queryChannels(input: SendBirdInput): Single<ChannelList> {
        val query = input.channelListQuery ?: return Single.just(ChannelList(emptyList()))
        return Single.create { emitter ->
            query.next { channels, e ->
                if (e != null) emitter.onError(e) else emitter.onSuccess(ChannelList(channels?.map { toChannel(it) }))
            }
        }
    }

    /** A channel of the chat in the form of the app's [Channel]; its data holds the advert and both parties. */
    private fun toChannel(channel: GroupChannel): Channel {
        val data = runCatching { gson.fromJson(channel.data, ChannelData::class.java) }.getOrNull()
        val myId = SendbirdChat.currentUser?.userId
        val other = channel.members.firstOrNull { it.userId != myId }
        return Channel(
            data = data,
            createdAt = channel.createdAt,
            channelId = channel.url,
            lastMessage = channel.lastMessage?.let { toMessage(it) },
            unreadMessageCount = channel.unreadMessageCount,
            isSeller = data?.sellerId?.toString() == myId,
            receiverNickname = other?.nickname,
            itemId = data?.advertId
        )
    }

    /**
     * A message of the chat in the form of the app's [Message]: its custom type names a [CustomType], its data may
     * hold the negotiation it tells of (JSON), and its files come from the file message(s).
     */
    fun toMessage(message: BaseMessage): Message {
        val files = when (message) {
            is FileMessage -> listOf(MessageFile(message.url, message.name, message.type, message.size.toLong()))
            is MultipleFilesMessage -> message.files.map { MessageFile(it.url, it.fileName, it.fileType, it.fileSize.toLong()) }
            else -> emptyList()
        }
        val negotiation = runCatching { gson.fromJson(message.data, ChannelNegotiation::class.java) }.getOrNull()
            ?.takeIf { it.status != null }
        return Message(
            message.messageId, message.message, message.createdAt,
            CustomType.entries.firstOrNull { it.name == message.customType }, files, negotiation,
            message.sender?.userId != null && message.sender?.userId == SendbirdChat.currentUser?.userId,
            message.sender?.nickname
        )
    }

    fun fetchChannel(input: SendBirdInput): Single<GroupChannel> = Single.create { emitter ->
        GroupChannel.getChannel(input.channelUrl.orEmpty()) { channel, e ->
            if (channel != null) emitter.onSuccess(channel) else emitter.onError(e ?: IllegalStateException("No channel"))
        }
    }

    /** The conversation with input.secondUser, or the one of input.channelUrl. */
    fun getChannel(input: SendBirdInput): Single<LibraryChannel> {
        input.channelUrl?.let { url -> return fetchChannel(SendBirdInput(channelUrl = url)).map { LibraryChannel(it) } }
        val query = GroupChannel.createMyGroupChannelListQuery(GroupChannelListQueryParams(limit = Int.MAX_VALUE))
        return Single.create { emitter ->
            query.next { channels, e ->
                val channel = channels?.firstOrNull { channel -> channel.members.any { it.userId == input.secondUser } }
                if (channel != null) emitter.onSuccess(LibraryChannel(channel)) else emitter.onError(e ?: IllegalStateException("No channel"))
            }
        }
    }

    fun hideChannel(channelUrl: String): Single<Boolean> = fetchChannel(SendBirdInput(channelUrl = channelUrl))
        .flatMap { channel -> Single.create { emitter -> channel.hide { e -> emitter.onSuccess(e == null) } } }

    fun fetchMessages(input: SendBirdInput, channel: GroupChannel?): Single<List<BaseMessage>> {
        val query = input.prevMessageListQuery ?: channel?.createPreviousMessageListQuery(PreviousMessageListQueryParams())
            ?: return Single.just(emptyList())
        return Single.create { emitter ->
            query.load { messages, e -> if (e != null) emitter.onError(e) else emitter.onSuccess(messages.orEmpty()) }
        }
    }

    fun sendMessage(channel: GroupChannel?, input: SendBirdInput): Single<UserMessage> = Single.create { emitter ->
        if (channel == null) return@create emitter.onError(IllegalStateException("No channel"))
        channel.sendUserMessage(UserMessageCreateParams(input.message.orEmpty())) { message, e ->
            if (message != null && e == null) emitter.onSuccess(message) else emitter.onError(e ?: IllegalStateException("Not sent"))
        }
    }

    fun sendFiles(channel: GroupChannel?, input: SendBirdInput): Single<List<FileMessage>> {
        if (channel == null) return Single.error(IllegalStateException("No channel"))
        val sends = input.files.orEmpty().map { file ->
            Single.create<FileMessage> { emitter ->
                channel.sendFileMessage(FileMessageCreateParams(file)) { message, e ->
                    if (message != null && e == null) emitter.onSuccess(message) else emitter.onError(e ?: IllegalStateException("Not sent"))
                }
            }
        }
        return if (sends.isEmpty()) Single.just(emptyList()) else Single.concat(sends).toList()
    }

    fun reportUser(channel: GroupChannel, input: SendBirdInput): Single<ReportUserSuccess> = Single.create { emitter ->
        val myId = SendbirdChat.currentUser?.userId
        val offender = channel.members.firstOrNull { it.userId == input.reportedUserId }
            ?: channel.members.firstOrNull { it.userId != myId }
        val category = input.reportedCategoryInfo
        if (offender == null || category == null) return@create emitter.onSuccess(ReportUserSuccess(false))
        channel.reportUser(offender, category, input.reportedMessage) { e -> emitter.onSuccess(ReportUserSuccess(e == null)) }
    }

    /** Blocks [userId] for the connected user ([block] true) or unblocks them; true once the chat has done it. */
    fun blockUser(userId: String, block: Boolean): Single<Boolean> = Single.create { emitter ->
        val done = CompletionHandler { e -> emitter.onSuccess(e == null) }
        if (block) SendbirdChat.blockUser(userId, done) else SendbirdChat.unblockUser(userId, done)
    }

    suspend fun fetchReportCategoryInfos(dispatcher: CoroutineDispatcher): List<ReportCategoryInfo> = withContext(dispatcher) {
        suspendCancellableCoroutine { continuation ->
            SendbirdChat.getReportCategoryInfoList { list, _ -> continuation.resume(list.orEmpty()) }
        }
    }

    /** Changes of the user's channels (a new message, a read...), while the list screen listens. */
    fun registerChannel(id: String): Observable<GroupChannel> {
        val subject = channelEvents.getOrPut(id) { PublishSubject.create() }
        SendbirdChat.addChannelHandler(CHANNELS_HANDLER + id, object : GroupChannelHandler() {
            override fun onMessageReceived(channel: GroupChannel, message: BaseMessage) = subject.onNext(channel)
            override fun onChannelChanged(channel: GroupChannel) = subject.onNext(channel)
        })
        return subject
    }

    fun unregisterChannel(id: String) {
        SendbirdChat.removeChannelHandler(CHANNELS_HANDLER + id)
        channelEvents.remove(id)?.onComplete()
    }

    /** The messages that arrive in one conversation while it is open. */
    fun registerToChannelEvents(channelUrl: String?): Observable<BaseMessage> {
        val url = channelUrl.orEmpty()
        val subject = messageEvents.getOrPut(url) { PublishSubject.create() }
        SendbirdChat.addChannelHandler(MESSAGES_HANDLER + url, object : GroupChannelHandler() {
            override fun onMessageReceived(channel: GroupChannel, message: BaseMessage) {
                if (channel.url == url) subject.onNext(message)
            }
        })
        return subject
    }

    fun unregisterToChannelEvents(channelUrl: String?) {
        val url = channelUrl.orEmpty()
        SendbirdChat.removeChannelHandler(MESSAGES_HANDLER + url)
        messageEvents.remove(url)?.onComplete()
    }

    /** An attachment is shown as a picture when its type (a MIME type or an extension) is an image one. */
    @JvmStatic
    fun isImageFileType(format: String?): Boolean {
        val type = format?.lowercase() ?: return false
        return type.startsWith("image") || type.substringAfterLast('.') in IMAGE_EXTENSIONS
    }

    private val IMAGE_EXTENSIONS = setOf("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic")
    private const val SESSION_DURATION = 24L * 60 * 60 * 1000
    private const val CHANNELS_HANDLER = "channels_"
    private const val MESSAGES_HANDLER = "messages_"
}
