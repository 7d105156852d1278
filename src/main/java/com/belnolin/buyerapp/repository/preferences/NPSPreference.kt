package com.belnolin.buyerapp.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import com.belnolin.buyerapp.PMApplication

object NPSPreference {
    @get:JvmName("getLazyPreferences")
    private val preferences: SharedPreferences by lazy {
        createPreferences()
    }

    private fun createPreferences(): SharedPreferences {
        return PMApplication.instance.getSharedPreferences("nps", Context.MODE_PRIVATE)
    }

    private val Preferences: SharedPreferences
        get() = preferences

    // Timestamp when user last gave a NPS notation
    val lastNpsDateTime: Long
        get() = Preferences.getLong("lastNpsDateTime", -1)

    /**
     * Null until a screen is stored.
     */
    val displayScreenNpsCard: String?
        get() = Preferences.getString("displayScreenNpsCard", null)


    fun setLastNpsDateTime(dateTimeMillis: Long) {
        val preferences = Preferences

        with(preferences.edit()) {
            // Recording a new date also drops any stored "lastNpsValue".
            remove("lastNpsValue")
            putLong("lastNpsDateTime", dateTimeMillis)
            apply()
            apply()
        }
    }

    fun setDisplayScreenNpsCard(screen: String?) {
        val preferences = Preferences

        with(preferences.edit()) {
            // A null screen removes the entry, so the getter returns null again.
            putString("displayScreenNpsCard", screen)
            apply()
            apply()
        }
    }
}
