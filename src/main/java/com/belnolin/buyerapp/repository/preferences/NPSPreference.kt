/*
 * Stores NPS state in the private "nps" SharedPreferences file: when the user last gave a rating,
 * with -1 when none is recorded, and which screen should show the NPS card.
 */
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

    // Timestamp when user last gave a NPS notation
    val lastNpsDateTime: Long
        get() = preferences.getLong("lastNpsDateTime", -1)

    /**
     * Null when no screen has been set.
     */
    val displayScreenNpsCard: String?
        get() = preferences.getString("displayScreenNpsCard", null)


    /**
     * Recording a new date also removes the stored "lastNpsValue" entry in the same edit.
     */
    fun setLastNpsDateTime(dateTimeMillis: Long) {
        with(preferences.edit()) {
            remove("lastNpsValue")
            putLong("lastNpsDateTime", dateTimeMillis)
            apply()
            apply()
        }
    }

    /**
     * Passing null removes the entry, so displayScreenNpsCard reads null again.
     */
    fun setDisplayScreenNpsCard(screen: String?) {
        with(preferences.edit()) {
            putString("displayScreenNpsCard", screen)
            apply()
            apply()
        }
    }
}
