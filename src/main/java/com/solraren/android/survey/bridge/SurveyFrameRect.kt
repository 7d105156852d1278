package com.solraren.android.survey.bridge

import kotlinx.serialization.SerializationException
import org.json.JSONException
import org.json.JSONObject

/**
 * The size, in CSS pixels, that a survey page asks for.
 */
internal data class SurveyFrameRect(val width: Int, val height: Int) {
    companion object {
        fun fromJson(json: String): SurveyFrameRect = try {
            JSONObject(json).let { SurveyFrameRect(it.getInt("width"), it.getInt("height")) }
        } catch (e: JSONException) {
            throw SerializationException(e.message, e)
        }
    }
}
