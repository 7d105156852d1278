/*
 * Records per-service analytics consent in the "consent" SharedPreferences file. Each service has
 * a boolean key, where a stored value means the user answered and an absent key means no answer.
 * The setters accept null to erase an answer, and isConsentMissing checks that all four keys are
 * present.
 */
package com.belnolin.buyerapp.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import com.belnolin.buyerapp.PMApplication

object ConsentPreferences {

    @get:JvmName("getLazyPreferences")
    private val preferences: SharedPreferences by lazy { createPreferences() }

    private fun getPreferences() = preferences

    /**
     * The file is opened lazily on first use.
     */
    private fun createPreferences(): SharedPreferences =
        PMApplication.instance.getSharedPreferences("consent", Context.MODE_PRIVATE)

    private object Preferences {
        object Keys {
            const val AT_INTERNET = "ATInternet"
            const val CONTENT_SQUARE = "solraRen"
            const val APPS_FLYER = "appsFlyer"
            const val GOOGLE_FIREBASE_ANALYTICS = "googleFirebaseAnalytics"
        }
    }

    /**
     * These getters return false both when consent was refused and when it was never given. Use
     * isConsentMissing to tell those cases apart.
     */
    fun isATInternetEnabled() = getPreferences().getBoolean(Preferences.Keys.AT_INTERNET, false)

    fun isSolraRenEnabled() = getPreferences().getBoolean(Preferences.Keys.CONTENT_SQUARE, false)

    fun isAppsFlyerEnabled() = getPreferences().getBoolean(Preferences.Keys.APPS_FLYER, false)

    fun isGoogleFirebaseAnalyticsEnabled() =
        getPreferences().getBoolean(Preferences.Keys.GOOGLE_FIREBASE_ANALYTICS, false)

    /**
     * Null removes the key, which puts that service back into the unanswered state. False is kept
     * as an explicit refusal.
     */
    private fun putConsent(key: String, value: Boolean?) {
        val prefs = getPreferences()
        if (value == null)
            prefs.edit().remove(key).apply()
        else
            prefs.edit().putBoolean(key, value).apply()
    }

    fun setATInternetConsent(newValue: Boolean?) {
        putConsent(Preferences.Keys.AT_INTERNET, newValue)
    }

    fun setSolraRenConsent(newValue: Boolean?) {
        putConsent(Preferences.Keys.CONTENT_SQUARE, newValue)
    }

    fun setAppsFlyerConsent(newValue: Boolean?) {
        putConsent(Preferences.Keys.APPS_FLYER, newValue)
    }

    fun setGoogleFirebaseAnalyticsConsent(newValue: Boolean?) {
        putConsent(Preferences.Keys.GOOGLE_FIREBASE_ANALYTICS, newValue)
    }

    /**
     * True if any one of the four keys is absent. For example, three answered services with the
     * AppsFlyer key removed still returns true. A stored false counts as answered.
     */
    fun isConsentMissing() =
        !preferences.contains(Preferences.Keys.AT_INTERNET)
                || !preferences.contains(Preferences.Keys.CONTENT_SQUARE)
                || !preferences.contains(Preferences.Keys.APPS_FLYER)
                || !preferences.contains(Preferences.Keys.GOOGLE_FIREBASE_ANALYTICS)

}
