/*
 * Pages through a channel's poll change logs, fetching each page with the current token or
 * timestamp, storing updated polls in the channel cache and passing every page to the run-loop
 * handler. runLoop drives the paging, following each page's next token, retrying when a token is
 * rejected with 400111, and setting the life cycle to DONE or DISPOSED at the end.
 */
package com.sendbird.android.internal.caching.sync

import com.sendbird.android.auth.internal.utils.Either
import com.sendbird.android.auth.internal.utils.Response
import com.sendbird.android.channel.BaseChannel
import com.sendbird.android.exception.SendbirdException
import com.sendbird.android.exception.SendbirdInvalidArgumentsException
import com.sendbird.android.internal.channel.ChannelManager
import com.sendbird.android.internal.handler.TokenDataSource
import com.sendbird.android.internal.handler.getTokenOrTimestamp
import com.sendbird.android.internal.log.Logger
import com.sendbird.android.internal.main.SendbirdContext
import com.sendbird.android.internal.network.commands.api.message.PollChangeLogsRequest

internal class PollChangeLogsSync(
    context: SendbirdContext,
    channelManager: ChannelManager,
    private val channel: BaseChannel,
    private val tokenDataSource: TokenDataSource
) : BaseSync<PollChangeLogsResult>(
    context,
    channelManager,
    tag = null
) {

    /**
     * Token rejections seen in the current runLoop call; reset at each start.
     */
    private var retryCount = 0

    @Throws(SendbirdException::class)
    private fun fetchChangeLogs(
        channel: BaseChannel,
        either: Either<String, Long>,
    ): PollChangeLogsResult {
        val response = sendRequest(
            PollChangeLogsRequest(
                requestId = channel.isOpenChannel,
                channelUrl = channel.url,
                token = either
            )
        )
        when (response) {
            is Response.Success -> {
                return PollChangeLogsResult(
                    context = context,
                    pollManager = channelManager.pollManager,
                    response = response.value
                ).also {
                    // Only updated polls are written to the cache here; deletedPollIds reach
                    // callers through the result passed to onNext.
                    channelManager.channelCacheManager.updatePolls(
                        channelUrl = channel.url,
                        polls = it.updatedPolls
                    )
                }
            }
            is Response.Failure -> {
                throw response.exception
            }
        }
    }

    override fun getSyncName(): String {
        return PollChangeLogsSync::class.simpleName ?: ""
    }

    override fun toString(): String {
        return "PollChangeLogsSync(channel=${channel.url}, tokenDataSource=$tokenDataSource) ${super.toString()}"
    }

    @Synchronized
    override fun runLoop(handler: RunLoopHandler?) {
        retryCount = 0
        Logger.debug(">> PollChangeLogsSync::run()")
        // With no token and a missing or negative default timestamp, the sync ends as DONE without
        // any request; unlike the message sync, a timestamp of 0 is let through.
        if (tokenDataSource.token.isNullOrEmpty() && (tokenDataSource.defaultTimestamp ?: -1L) < 0) {
            Logger.debug("token: (${tokenDataSource.token}) and defaultTimestamp :(${tokenDataSource.defaultTimestamp}).")
            setLifeCycle(SyncLifeCycle.DONE)
            return
        }

        setLifeCycle(SyncLifeCycle.RUNNING)

        var hasMore = true
        var token: Either<String, Long> = getTokenOrTimestamp(tokenDataSource) ?: return
        try {
            // The loop stops once a page ends paging or isRunning() turns false between pages.
            while (hasMore && isRunning()) {
                Logger.debug("retryCount: $retryCount")
                if (token is Either.Right && token.value < 0) {
                    SendbirdInvalidArgumentsException("ts should not be a negative value.").also {
                        Logger.warn(it.message)
                    }.let { throw it }
                }

                val result: PollChangeLogsResult
                try {
                    result = fetchChangeLogs(channel, token)
                    token = Either.Left(result.token)
                    // An empty next token stops paging regardless of has_more, so no request goes
                    // out with an empty token.
                    if (result.token.isEmpty()) {
                        Logger.debug("token is [${result.token}]. turning off hasMore (actual ${result.hasMore}).")
                        hasMore = false
                    } else {
                        hasMore = result.hasMore
                    }
                } catch (e: Exception) {
                    Logger.debug("channel changelog api error: $e")
                    // 400111 means the token was rejected: reset it and retry
                    if ((e as? SendbirdException)?.code == 400111) {
                        tokenDataSource.clearToken()
                        token = getTokenOrTimestamp(tokenDataSource) ?: throw e
                        // The counter is incremented before the check: rejections one and two
                        // retry with the refreshed token, the third rethrows.
                        if (++retryCount >= 3) {
                            Logger.debug("exceeded max retry count.")
                            throw e
                        }
                        continue
                    } else {
                        // Other errors are wrapped in a SendbirdException and end the loop,
                        // leaving hasMore true.
                        throw SendbirdException(e)
                    }
                }
                // The handler is called outside the inner try, so an exception it throws is
                // neither retried nor wrapped.
                handler?.onNext(result)
            }
        } finally {
            // DISPOSED when the loop left early by exception or stop request, DONE when paging
            // completed.
            if (hasMore) setLifeCycle(SyncLifeCycle.DISPOSED) else setLifeCycle(SyncLifeCycle.DONE)
        }
        Logger.debug("retryCount: $retryCount")
    }
}
