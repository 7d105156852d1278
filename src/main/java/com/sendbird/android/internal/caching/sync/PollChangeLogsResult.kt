/*
 * Holds one page of poll change logs; the secondary constructor parses a response object, building
 * polls from updated and taking the deleted poll IDs, the next token and has_more.
 */
package com.sendbird.android.internal.caching.sync

import com.google.gson.JsonObject
import com.sendbird.android.auth.internal.utils.getListOrDefault
import com.sendbird.android.auth.internal.utils.getLongListOrDefault
import com.sendbird.android.auth.internal.utils.optBoolean
import com.sendbird.android.auth.internal.utils.optString
import com.sendbird.android.exception.SendbirdMalformedDataException
import com.sendbird.android.internal.main.SendbirdContext
import com.sendbird.android.internal.poll.PollManager
import com.sendbird.android.poll.Poll

internal class PollChangeLogsResult(
    val updatedPolls: List<Poll>,
    val deletedPollIds: List<Long>,
    val token: String,
    val hasMore: Boolean
) {
    /**
     * Newest updatedAt among the updated polls, or 0 when the list is empty; e.g. polls updated at
     * 40 and 90 give 90.
     */
    private val latestUpdatedTs: Long = updatedPolls.maxOfOrNull { it.updatedAt } ?: 0L

    @Throws(SendbirdMalformedDataException::class)
    internal constructor(context: SendbirdContext, pollManager: PollManager, response: JsonObject):
        this(
            updatedPolls = response.getListOrDefault("updated", emptyList<JsonObject>()).map {
                // Entries go through map, not mapNotNull, so a failure from Poll.newInstance
                // propagates out of this constructor instead of dropping a single poll.
                Poll.newInstance(context, pollManager, it)
            },
            deletedPollIds = response.getLongListOrDefault("deleted", emptyList<Long>()),
            token = response.optString("next"),
            hasMore = response.optBoolean("has_more")
        )

    override fun toString(): String {
        return "PollChangeLogsResult{" +
            "updatedPolls=" + updatedPolls +
            ", deletedPollIds=" + deletedPollIds +
            ", token='" + token + '\'' +
            ", hasMore=" + hasMore +
            ", latestUpdatedTs=" + latestUpdatedTs +
            '}'
    }
}
