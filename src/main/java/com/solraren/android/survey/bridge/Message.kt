package com.solraren.android.survey.bridge

import kotlinx.serialization.SerializationException
import org.json.JSONException
import org.json.JSONObject

/**
 * A message a survey page posts: its name ("close", "completed"...).
 */
internal data class Message(val message: String) {
    companion object {
        fun fromJson(json: String): Message = try {
            Message(JSONObject(json).getString("message"))
        } catch (e: JSONException) {
            throw SerializationException(e.message, e)
        }
    }
}
