/*
 * Stores one registration ID string in the private "gcm" SharedPreferences file, which is opened
 * on first access.
 */
package com.belnolin.buyerapp.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import com.belnolin.buyerapp.PMApplication

object GcmPreferences {
    @get:JvmName("getLazyPreferences")
    private val preferences: SharedPreferences by lazy {
        createPreferences()
    }

    private fun createPreferences(): SharedPreferences {
        return PMApplication.instance.getSharedPreferences("gcm", Context.MODE_PRIVATE)
    }

    var registrationId: String?
        get() {
            // An unset entry reads as the default given here, not null.
            return preferences.getString("registrationId", "")
        }
        set(registrationId) {
            // Setting null removes the entry.
            preferences.edit().putString("registrationId", registrationId)
                .apply()
        }
}
