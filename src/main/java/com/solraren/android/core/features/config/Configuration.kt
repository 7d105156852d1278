/*
 * Reads the project configuration from the store on every access of projectConfig, parsing the
 * JSON under KEY_PROJECT_CONFIG afresh each time; nothing is cached.
 */
package com.solraren.android.core.features.config

import com.solraren.android.core.features.config.model.JsonConfig
import com.solraren.android.core.features.preferences.PreferencesStore
import org.json.JSONException
import org.json.JSONObject

/**
 * The project configuration kept in the store (JSON under [KEY_PROJECT_CONFIG]).
 */
class Configuration(private val preferencesStore: PreferencesStore) {
    val projectConfig: JsonConfig.ProjectConfiguration?
        get() = try {
            // Null when no value is stored; the let is then skipped.
            preferencesStore.getString(KEY_PROJECT_CONFIG)?.let { JsonConfig.ProjectConfiguration.fromJson(JSONObject(it)) }
        } catch (e: JSONException) {
            // Stored text that is not valid JSON also gives null instead of throwing.
            null
        }

    companion object {
        const val KEY_PROJECT_CONFIG = "project_config"
    }
}
