/*
 * PUT request that sets snooze: an enabled flag plus start and end timestamps. getRequestBody
 * serializes these three values, and getUrl returns the stored url.
 */
package com.sendbird.android.auth.network.commands.api.user.pushpreference

import com.google.gson.JsonObject
import com.sendbird.android.auth.internal.utils.toRequestBody
import com.sendbird.android.auth.network.commands.PutRequest
import okhttp3.RequestBody

internal class SetSnoozePeriodRequest(
    private val snoozeEnabled: Boolean,
    private val snoozeStartTs: Long,
    private val snoozeEndTs: Long,
    val path: String,
    private val url: String
) : PutRequest {
    override fun getUrl(): String = url


    /**
     * Both timestamps go into the JSON as numbers from their Long fields. No ordering between
     * start and end is enforced here.
     */
    override fun getRequestBody(): RequestBody {
        val json = JsonObject()
        json.addProperty("snooze_enabled", snoozeEnabled)
        json.addProperty("snooze_start_ts", snoozeStartTs)
        json.addProperty("snooze_end_ts", snoozeEndTs)
        return json.toRequestBody()
    }
}
