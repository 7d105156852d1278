/*
 * Holds app configuration parsed from a JSON object: a map of config entries plus the has_more,
 * next and ts fields. Missing scalar fields fall back to false, an empty string and 0.
 */
package com.sendbird.android.internal.config

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sendbird.android.auth.internal.utils.getBoolean
import com.sendbird.android.auth.internal.utils.getLong
import com.sendbird.android.auth.internal.utils.getString
import com.sendbird.android.internal.log.Logger

internal data class AppSettings(
    val configs: Map<String, JsonElement>,
    val hasMore: Boolean,
    val next: String,
    val ts: Long
) {
    constructor(json: JsonObject) : this(
        json.parseConfigs(),
        json.getBoolean("has_more", false),
        json.getString("next", ""),
        json.getLong("ts", 0L)
    )

    companion object {
        // A missing "configs" member makes getAsJsonObject return null and entrySet throw, and a
        // non-object value fails the cast; both cases are logged and give an empty map.
        private fun JsonObject.parseConfigs(): Map<String, JsonElement> {
            return try {
                getAsJsonObject("configs").entrySet()
                    .associate {
                        it.key to it.value
                    }
            } catch (e: Exception) {
                Logger.w("Failed to parse configs", e)
                emptyMap()
            }
        }
    }
}
