package com.belnolin.buyerapp.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.R

/**
 * The "settings" preferences, the file the settings screen writes: the marketing notification
 * (push opt-in) checkbox, the messaging notifications and the developer switches.
 */
object SettingsPreferences {

    private const val NAME = "settings"
    private const val MESSAGING_NOTIFICATION_ENABLED = "messagingNotificationEnabled"
    private const val PUSH_INFO_RESET = "pushInfoReset"
    private const val FILTERS_ENABLED = "filtersEnabled"
    private const val MELTING_ENABLED = "meltingEnabled"

    private val context: Context get() = PMApplication.instance

    private val preferences: SharedPreferences
        get() = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /** The settings screen's checkbox key for marketing notifications. */
    private val marketingKey: String
        get() = context.getString(R.string.settings_push_desactiver_receptionpromotion)

    fun getMarketingNotificationEnabled(): Boolean = preferences.getBoolean(marketingKey, true)

    /**
     * The push opt-in is the marketing notification choice.
     */
    fun setPushOptinEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(marketingKey, enabled).apply()
    }

    fun getMessagingNotificationEnabled(): Boolean = preferences.getBoolean(MESSAGING_NOTIFICATION_ENABLED, true)

    fun setMessagingNotificationEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(MESSAGING_NOTIFICATION_ENABLED, enabled).apply()
    }

    /**
     * Marks that the push information must be sent again.
     */
    fun setPushInfoReset(reset: Boolean) {
        preferences.edit().putBoolean(PUSH_INFO_RESET, reset).apply()
    }

    fun isFiltersEnabled(): Boolean = preferences.getBoolean(FILTERS_ENABLED, false)

    fun isMeltingEnabled(): Boolean = preferences.getBoolean(MELTING_ENABLED, false)

    /**
     * The developer switch that lists products out of stock too.
     */
    val displayNoStock: Boolean
        get() = preferences.getBoolean(context.getString(R.string.settings_tracking_produitfocontrolstock), false)
}
