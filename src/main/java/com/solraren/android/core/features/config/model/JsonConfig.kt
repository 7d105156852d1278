/*
 * Parses the stored project configuration into immutable data classes, from the top down:
 * ProjectConfiguration holds an optional Voc, which holds optional surveys, each with its
 * targeting rules. Parsing is lenient and uses the opt getters, so missing keys get defaults
 * instead of throwing.
 */
package com.solraren.android.core.features.config.model

import org.json.JSONArray
import org.json.JSONObject

/**
 * The project configuration the SDK keeps: the voice-of-customer (survey) section.
 */
object JsonConfig {
    data class ProjectConfiguration(val voc: Voc?) {
        companion object {
            /**
             * A missing or non-object "voc" leaves voc null.
             */
            fun fromJson(json: JSONObject) = ProjectConfiguration(json.optJSONObject("voc")?.let { Voc.fromJson(it) })
        }
    }

    data class Voc(val enabled: Boolean, val surveys: List<SurveyConfiguration>?) {
        companion object {
            /**
             * A missing "enabled" reads as false, and a missing "surveys" array gives null rather
             * than an empty list.
             */
            fun fromJson(json: JSONObject) = Voc(
                json.optBoolean("enabled", false),
                json.optJSONArray("surveys")?.objects()?.map { SurveyConfiguration.fromJson(it) }
            )
        }
    }

    data class SurveyConfiguration(
        val uuid: String,
        val url: String,
        val persistCondition: String,
        val displayType: String,
        val targetingRate: Float,
        val targeting: List<SurveyTargeting>
    ) {
        companion object {
            /**
             * Missing strings become empty strings and a missing targetingRate becomes 0.0; a
             * missing targeting array gives an empty list.
             */
            fun fromJson(json: JSONObject) = SurveyConfiguration(
                json.optString("uuid"),
                json.optString("url"),
                json.optString("persistCondition"),
                json.optString("displayType"),
                json.optDouble("targetingRate", 0.0).toFloat(),
                json.optJSONArray("targeting")?.objects()?.map {
                    SurveyTargeting(it.optString("component"), it.optString("pattern"), it.optString("matchOperation"))
                }.orEmpty()
            )
        }
    }

    data class SurveyTargeting(val component: String, val pattern: String, val matchOperation: String)

    /**
     * Skips entries that are not objects, so [{...}, 3] yields one object.
     */
    private fun JSONArray.objects(): List<JSONObject> = (0 until length()).mapNotNull { optJSONObject(it) }
}
