/*
 * PUT request that sends a do-not-disturb window: an on/off flag, a start and an end given as hour
 * and minute pairs, and a timezone string. getUrl returns the given url, and path is kept as a
 * separate property.
 */
package com.sendbird.android.auth.network.commands.api.user.pushpreference

import com.google.gson.JsonObject
import com.sendbird.android.auth.internal.utils.toRequestBody
import com.sendbird.android.auth.network.commands.PutRequest
import okhttp3.RequestBody

internal class SetDoNotDisturbRequest(
    private val doNotDisturb: Boolean,
    private val startHour: Int,
    private val startMin: Int,
    private val endHour: Int,
    private val endMin: Int,
    private val timezone: String,
    val path: String,
    private val url: String
) : PutRequest {
    override fun getUrl(): String = url


    /**
     * Each call builds a new JsonObject with six snake_case keys. Values are copied as given, with
     * no range check on hours or minutes.
     */
    override fun getRequestBody(): RequestBody {
        val json = JsonObject()
        json.addProperty("do_not_disturb", doNotDisturb)
        json.addProperty("start_hour", startHour)
        json.addProperty("start_min", startMin)
        json.addProperty("end_hour", endHour)
        json.addProperty("end_min", endMin)
        json.addProperty("timezone", timezone)
        return json.toRequestBody()
    }
}
