/*
 * Holds the current campaign's attribution values and a tracking timestamp in the private
 * "campaign" SharedPreferences file. The campaign id, partner id and date are written together by
 * one call, and the name and prefix by another, each as a single edit. clearCampaign removes all
 * five campaign values but leaves the tracking timestamp, which has its own setter and clear call.
 */
package com.belnolin.buyerapp.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import com.belnolin.buyerapp.PMApplication

object CampaignPreferences {

    /**
     * The getter is renamed because the property's default JVM getter would clash with the private
     * getPreferences() function.
     */
    @get:JvmName("getLazyPreferences")
    private val preferences: SharedPreferences by lazy { createPreferences() }

    private fun createPreferences(): SharedPreferences {
        return PMApplication.instance.getSharedPreferences("campaign", Context.MODE_PRIVATE)
    }

    private fun getPreferences() = preferences

    /**
     * These key strings are the stored names, so changing one orphans any value saved under it.
     */
    private object Preferences {
        object Keys {
            const val CAMPAIGN_ID = "t"
            const val CAMPAIGN_DATE = "date"
            const val PARTNER_ID = "ptnrid"
            const val NAME = "name"
            const val X_TOR_PREFIX = "xtorPrefix"
            const val TRACKING_TIME_STAMP = "trackingTimeStamp"
        }
    }

    /**
     * Each string getter returns null when its value is absent.
     */
    fun getDate(): String? {
        return getPreferences().getString(Preferences.Keys.CAMPAIGN_DATE, null)
    }

    fun getCampaignId(): String? {
        return getPreferences().getString(Preferences.Keys.CAMPAIGN_ID, null)
    }

    fun getName(): String? {
        return getPreferences().getString(Preferences.Keys.NAME, null)
    }

    fun getPartnerId(): String? {
        return getPreferences().getString(Preferences.Keys.PARTNER_ID, null)
    }

    fun getXtorPrefix(): String? {
        return getPreferences().getString(Preferences.Keys.X_TOR_PREFIX, null)
    }

    /**
     * Returns -1 when no timestamp is stored.
     */
    fun getTrackingTimeStamp(): Long {
        return getPreferences().getLong(Preferences.Keys.TRACKING_TIME_STAMP, -1)
    }

    fun setTrackingTimeStamp(timeStamp: Long) {
        getPreferences().edit().putLong(Preferences.Keys.TRACKING_TIME_STAMP, timeStamp).apply()
    }

    /**
     * The three values are committed in a single edit, so they change together. A null partnerId
     * removes that key rather than storing a value.
     */
    fun setCampaign(campaignId: String, partnerId: String?, date: String) {
        getPreferences().edit()
            .putString(Preferences.Keys.CAMPAIGN_ID, campaignId)
            .putString(Preferences.Keys.PARTNER_ID, partnerId)
            .putString(Preferences.Keys.CAMPAIGN_DATE, date)
            .apply()
    }

    fun setNameAndXtorPrefix(name: String?, xtorPrefix: String?) {
        getPreferences().edit()
            .putString(Preferences.Keys.NAME, name)
            .putString(Preferences.Keys.X_TOR_PREFIX, xtorPrefix)
            .apply()
    }

    /**
     * The tracking timestamp is not removed here and has to be cleared with
     * clearTrackingTimeStamp.
     */
    fun clearCampaign() {
        getPreferences().edit()
            .remove(Preferences.Keys.CAMPAIGN_ID)
            .remove(Preferences.Keys.CAMPAIGN_DATE)
            .remove(Preferences.Keys.PARTNER_ID)
            .remove(Preferences.Keys.NAME)
            .remove(Preferences.Keys.X_TOR_PREFIX)
            .apply()
    }

    fun clearTrackingTimeStamp() {
        getPreferences().edit()
            .remove(Preferences.Keys.TRACKING_TIME_STAMP)
            .apply()
    }
}
