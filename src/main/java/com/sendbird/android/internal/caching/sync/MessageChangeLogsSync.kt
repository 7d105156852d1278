/*
 * Pages through a channel's message change logs, starting from the stored token or a timestamp,
 * writing each page into the channel cache and handing it to the run-loop handler. fetchChangeLogs
 * sends one request and applies its result to the cache; runLoop repeats it while the server
 * reports more and the sync is still running, feeding each page's next token into the following
 * request. A token rejected with 400111 is cleared and retried, and the finally block marks the
 * sync DONE or DISPOSED by whether paging finished.
 */
package com.sendbird.android.internal.caching.sync

import com.sendbird.android.auth.internal.utils.Either
import com.sendbird.android.auth.internal.utils.Response
import com.sendbird.android.auth.network.client.OkHttpType
import com.sendbird.android.channel.BaseChannel
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import com.sendbird.android.internal.channel.ChannelManager
import com.sendbird.android.internal.handler.TokenDataSource
import com.sendbird.android.internal.handler.getTokenOrTimestamp
import com.sendbird.android.internal.log.Logger
import com.sendbird.android.internal.main.SendbirdContext
import com.sendbird.android.internal.network.commands.api.message.MessageChangeLogRequest
import com.sendbird.android.message.ReplyType
import com.sendbird.android.params.MessageChangeLogsParams
import com.sendbird.android.params.common.MessagePayloadFilter

internal class MessageChangeLogsSync(
    context: SendbirdContext,
    channelManager: ChannelManager,
    private val channel: BaseChannel,
    private val params: MessageChangeLogsParams,
    private val tokenDataSource: TokenDataSource
) : BaseSync<MessageChangeLogsResult>(
    context,
    channelManager,
    tag = null
) {

    /**
     * Counts token rejections within one runLoop call; reset at each start.
     */
    private var retryCount = 0

    @Throws(SendbirdException::class)
    private fun fetchChangeLogs(
        channel: BaseChannel,
        either: Either<String, Long>,
        filter: MessagePayloadFilter,
        type: ReplyType
    ): MessageChangeLogsResult {
        val response = sendRequest(
            MessageChangeLogRequest(
                requestId = channel.isOpenChannel,
                channelUrl = channel.url,
                token = either,
                filter = filter,
                type = type,
                okHttpType = OkHttpType.BACK_SYNC
            )
        )

        when (response) {
            is Response.Success -> {
                return MessageChangeLogsResult.fromJson(
                    context = context,
                    channelManager = channelManager,
                    channel = channel,
                    jsonObject = response.value
                ).also {
                    // The cache is written before the result returns, so the handler's onNext only
                    // sees pages that are already stored.
                    channelManager.channelCacheManager.upsertMessages(channel, it.updatedMessages)

                    // Deleted IDs are removed from the cache for group channels only; for other
                    // channel types they are only returned in the result.
                    if (channel.isGroupChannel) {
                        channelManager.channelCacheManager.deleteMessagesByIds(channel.url, it.deletedMessageIds)
                    }
                }
            }
            is Response.Failure -> {
                throw response.exception
            }
        }
    }

    override fun checkValid() {
        super.checkValid()
        Logger.debug(">> MessageChangeLogsSync::checkValid()")
        // Fails when there is no non-empty token and no positive default timestamp; a missing
        // timestamp or one of 0 counts as absent.
        if (tokenDataSource.token.isNullOrEmpty() && (tokenDataSource.defaultTimestamp ?: -1L) <= 0) {
            Logger.debug("token is null or empty (${tokenDataSource.token}) and defaultTimestamp is less than 0 (${tokenDataSource.defaultTimestamp}).")
            throw SendbirdException("Invalid token and ts", 400111)
        }
    }

    override fun getSyncName(): String {
        return MessageChangeLogsSync::class.simpleName ?: ""
    }

    override fun toString(): String {
        return "MessageChangeLogsSync(channel=${channel.url}, params=$params, tokenDataSource=$tokenDataSource) ${super.toString()}"
    }

    @Synchronized
    override fun runLoop(handler: RunLoopHandler?) {
        // Reset so rejections from an earlier run do not count against this one; the method is
        // synchronized, so runs on one instance do not overlap.
        retryCount = 0
        Logger.debug(">> MessageChangeLogsSync::run() $this")
        setLifeCycle(SyncLifeCycle.RUNNING)

        var hasMore = true
        var token: Either<String, Long> = getTokenOrTimestamp(tokenDataSource) ?: return
        try {
            while (hasMore && isRunning()) {
                Logger.debug("retryCount: $retryCount")
                // A negative timestamp is refused before any request; this throw sits outside the
                // inner try, so it propagates unwrapped and the finally marks the sync DISPOSED.
                if (token is Either.Right && token.value < 0) {
                    SendbirdInvalidArgumentsException("ts should not be a negative value.").also {
                        Logger.warn(it.message)
                    }.let { throw it }
                }

                val result: MessageChangeLogsResult
                try {
                    result = fetchChangeLogs(channel, token, params.messagePayloadFilter, params.replyType)
                    token = Either.Left(result.token)
                    // An empty next token ends paging even if has_more is true; otherwise the next
                    // request would carry an empty token.
                    if (result.token.isEmpty()) {
                        Logger.debug("token is [${result.token}]. turning off hasMore (actual ${result.hasMore}).")
                        hasMore = false
                    } else {
                        hasMore = result.hasMore
                    }
                } catch (e: Exception) {
                    Logger.debug("message changelog api error: $e")
                    // 400111 means the token was rejected: reset it and retry
                    if ((e as? SendbirdException)?.code == 400111) {
                        tokenDataSource.clearToken()
                        token = getTokenOrTimestamp(tokenDataSource) ?: throw e
                        // Pre-increment means the third rejection throws: the first two retry with
                        // the refreshed token, the third rethrows the original exception.
                        if (++retryCount >= 3) {
                            Logger.debug("exceeded max retry count.")
                            throw e
                        }
                        continue
                    } else {
                        // Any other failure is wrapped in a SendbirdException and ends the run.
                        throw SendbirdException(e)
                    }
                }
                handler?.onNext(result)
            }
        } finally {
            // hasMore is still true when the loop exits by exception or because isRunning() turned
            // false, giving DISPOSED; a completed page sequence gives DONE.
            if (hasMore) setLifeCycle(SyncLifeCycle.DISPOSED) else setLifeCycle(SyncLifeCycle.DONE)
        }
        Logger.debug("retryCount: $retryCount")
    }
}
