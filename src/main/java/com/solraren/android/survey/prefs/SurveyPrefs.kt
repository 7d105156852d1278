/*
 * Records the uuids of shown surveys as one string set in the store. Marking reads the set, adds
 * the uuid and writes a new set back, so marking a uuid twice changes nothing.
 */
package com.solraren.android.survey.prefs

import com.solraren.android.core.features.preferences.PreferencesStore

/**
 * The surveys already shown on this device.
 */
internal class SurveyPrefs(private val store: PreferencesStore) {
    fun markSurveyShown(uuid: String) {
        store.putStringSet(KEY_SHOWN, store.getStringSet(KEY_SHOWN) + uuid)
    }

    fun isSurveyShown(uuid: String): Boolean = uuid in store.getStringSet(KEY_SHOWN)

    companion object {
        private const val KEY_SHOWN = "surveys_shown"
    }
}
