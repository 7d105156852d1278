/*
 * Reads typed values from Gson objects and builds JSON request bodies, arrays and URL-encoded
 * strings. Every typed read goes through read, so a missing key, a JSON null or a value that fails
 * to convert gives a default or null instead of an exception.
 */
package com.sendbird.android.auth.internal.utils

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.net.URLEncoder

/*
 * The JSON helpers of the SDK: typed reads with a default or null when a key is missing or of
 * another type, request bodies and URL parts.
 */

private fun JsonObject.value(key: String): JsonElement? = get(key)?.takeUnless { it.isJsonNull }

/**
 * Gson's conversions throw runtime exceptions, for example NumberFormatException for asLong on
 * "abc". Catching them here makes a bad value act like a missing key.
 */
private inline fun <T> JsonObject.read(key: String, block: (JsonElement) -> T): T? =
    try {
        value(key)?.let(block)
    } catch (e: RuntimeException) {
        null
    }

/**
 * Example: for {"n": 5}, getString("n", "x") gives "5" because a number converts to a string,
 * while {"n": {}} gives "x".
 */
fun JsonObject.getString(key: String, default: String): String = read(key) { it.asString } ?: default

fun JsonObject.getLong(key: String, default: Long): Long = read(key) { it.asLong } ?: default

fun JsonObject.getBoolean(key: String, default: Boolean): Boolean = read(key) { it.asBoolean } ?: default

fun getStringOrNull(obj: JsonObject, key: String): String? = obj.read(key) { it.asString }

fun getIntOrNull(obj: JsonObject, key: String): Int? = obj.read(key) { it.asInt }

fun getBooleanOrNull(obj: JsonObject, key: String): Boolean? = obj.read(key) { it.asBoolean }

fun getLongOrNull(obj: JsonObject, key: String): Long? = obj.read(key) { it.asLong }

/**
 * The objects of an array; null when the key holds no array.
 */
fun getListOrNull(obj: JsonObject, key: String): List<JsonObject>? =
    obj.read(key) { element -> element.asJsonArray.filter { it.isJsonObject }.map { it.asJsonObject } }

fun JsonObject.toRequestBody(): RequestBody = toString().toRequestBody("application/json; charset=utf-8".toMediaType())

/**
 * A null map gives an empty object, and every value is stored as a JSON string.
 */
fun Map<String, String>?.toJsonObject(): JsonObject = JsonObject().also { json ->
    this?.forEach { (key, value) -> json.addProperty(key, value) }
}

/**
 * Adds [key] when [predicate] holds.
 */
fun JsonObject.addIf(key: String, value: Any, predicate: () -> Boolean) {
    if (!predicate()) return
    // Booleans and numbers keep their JSON type, elements are nested as they are, and anything
    // else is stored through toString.
    when (value) {
        is Boolean -> addProperty(key, value)
        is Number -> addProperty(key, value)
        is JsonElement -> add(key, value)
        else -> addProperty(key, value.toString())
    }
}

fun JsonObject.addJsonArray(key: String, values: Collection<String>) {
    add(key, JsonArray().also { array -> values.forEach { array.add(it) } })
}

/**
 * Puts [key] when [predicate] holds.
 */
fun MutableMap<String, Any>.putIf(key: String, value: Any, predicate: () -> Boolean) {
    if (predicate()) put(key, value)
}

/**
 * URLEncoder encodes in form style, so a space becomes "+".
 */
fun String.urlEncoded(): String = URLEncoder.encode(this, "UTF-8")

fun currentTimeMillis(): Long = System.currentTimeMillis()
