/*
 * Keeps the app-wide flags, counters, identifiers and tokens in the private "app"
 * SharedPreferences file, with each value read and written through its own getter and setter pair.
 * Most values are global, but the messaging key and the first-messaging-access flag are keyed by
 * the current user id, and permissions are keyed by permission name. Every write goes through
 * apply(), so the in-memory value changes at once and the disk write happens in the background.
 * Defaults are chosen per key, so an absent value reads as true for the first-time flags, -1 for
 * timestamps and builds, and an empty string or 0 elsewhere.
 */
package com.belnolin.buyerapp.repository.preferences

import android.content.Context
import android.content.SharedPreferences
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.feature.onboarding.viewmodel.PushNotificationActionEnum
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Silences the warnings raised by the `?.apply()` and `?.` calls on editor results further down.
 */
@Suppress("UNNECESSARY_SAFE_CALL")
object AppPreferences {
    /**
     * The property's default JVM getter would be getPreferences(), which clashes with the private
     * function of the same name, so the getter is renamed. The file is opened lazily on first use,
     * not when the object is initialised.
     */
    @get:JvmName("getLazyPreferences")
    private val preferences: SharedPreferences by lazy { createPreferences() }

    private fun createPreferences(): SharedPreferences {
        return PMApplication.instance.getSharedPreferences("app", Context.MODE_PRIVATE)
    }

    private fun getPreferences() = preferences

    /**
     * Key names are the stored identifiers, so renaming a value here makes previously saved data
     * unreadable under the new key.
     */
    private object Preferences {

        object Keys {
            const val SHOULD_MIGRATE_USER_PREFERENCES = "shouldMigrateUserPreferences"
            const val SHOULD_MIGRATE_LOCATION_PREFERENCES = "shouldMigrateLocationPreferences"
            const val IS_APP_FIRST_LAUNCH = "isAppFirstLaunch"
            const val APP_ONBOARDING_COMPLETED_FLAG = "hasAppOnboardingBeenCompleted"
            const val APP_UPDATE_LAST_BUILD = "lastAppUpdateBuild"
            const val UUID_TRACKING_ADS = "uuidTrackingAds"
            const val UUID_TRACKING_ADS_EXPIRATION = "uuidTrackingAdsExpiration"
            const val MESSAGING_EKEY = "messagingEkey"

            const val FIRST_MESSAGING_ACCESS = "isFirstMessagingAccess"
            const val MESSAGING_SESSION_TOKEN = "messagingSessionToken"
            const val MESSAGING_SESSION_TOKEN_EXPIRATION = "messagingSessionTokenExpiration"
            const val FIRST_PERSONAL_INFO_ACCESS = "firstPersonalInfoAccess"
            const val MEV_FIRST_LAUNCH = "isMevFirstLaunch"
            const val DEVICE_TOKEN = "deviceToken"
            const val PUSH_NOTIFICATIONS_PERMISSIONS_ASKING_COUNT =
                "pushNotificationsAskingCount"
            const val PUSH_NOTIFICATIONS_BOTTOM_SHEET_LAST_ACTION =
                "pushNotificationsBottomSheetAction"
            const val PUSH_NOTIFICATIONS_BOTTOM_SHEET_FROM_SETTINGS_TIMER =
                "pushNotificationsBottomSheetTimer"
            const val PERMISSION = "permission"
            const val COPY_TOOLTIP_FIRST_LAUNCH = "isCopyTooltipFirstLaunch"
            const val WEBVIEW_USERAGENT = "webviewDefaultUserAgent"
        }
    }

    fun isAppOnboardingCompleted() = getPreferences().getBoolean(
        Preferences.Keys.APP_ONBOARDING_COMPLETED_FLAG, false
    )

    fun markAppOnboardingCompleted() {
        getPreferences().edit().putBoolean(
            Preferences.Keys.APP_ONBOARDING_COMPLETED_FLAG, true
        ).apply()
    }

    /**
     * The stored key is the prefix and the permission name joined by an underscore, e.g.
     * "permission_camera". Permissions never saved read as false.
     */
    fun hasPermission(permission: String): Boolean {
        val keyPermission = "${Preferences.Keys.PERMISSION}_$permission"

        return getPreferences().getBoolean(keyPermission, false)
    }

    fun setPermission(permission: String, hasPermission: Boolean) {
        val keyPermission = "${Preferences.Keys.PERMISSION}_$permission"

        getPreferences().edit().putBoolean(keyPermission, hasPermission).apply()
    }

    /**
     * Defaults to true, so a fresh install reports a first launch until setAppFirstLaunch(false)
     * is called.
     */
    fun isAppFirstLaunch() = getPreferences().getBoolean(Preferences.Keys.IS_APP_FIRST_LAUNCH, true)

    fun isCopyTooltipFirstLaunch() =
        getPreferences().getBoolean(Preferences.Keys.COPY_TOOLTIP_FIRST_LAUNCH, true)

    fun setAppFirstLaunch(isAppFirstLaunch: Boolean) {
        getPreferences().edit().putBoolean(Preferences.Keys.IS_APP_FIRST_LAUNCH, isAppFirstLaunch)
            .apply()
    }

    fun markCopyTooltipSeen() {
        getPreferences().edit().putBoolean(Preferences.Keys.COPY_TOOLTIP_FIRST_LAUNCH, false)
            .apply()
    }

    /**
     * Returns -1 when no build has ever been recorded.
     */
    fun getLastAppUpdateBuild() = getPreferences().getInt(Preferences.Keys.APP_UPDATE_LAST_BUILD, -1)

    fun setLastAppUpdateBuild(buildVersion: Int) {
        getPreferences().edit().putInt(Preferences.Keys.APP_UPDATE_LAST_BUILD, buildVersion).apply()
    }

    /**
     * The stored "expiration" value is the time the UUID was generated, and the UUID counts as
     * valid for up to 90 whole days after it. For example, 90 days and 23 hours gives toDays = 90,
     * which is still valid, while 91 days triggers invalidation. No stored timestamp (-1) means
     * invalid. A timestamp in the future gives a negative difference and counts as valid.
     */
    fun isUuidTrackingAdsValid(): Boolean {
        if (uuidTrackingAdsExpiration != -1L) {
            val diff =
                Calendar.getInstance().timeInMillis - uuidTrackingAdsExpiration
            val diffDay = TimeUnit.MILLISECONDS.toDays(diff)
            // Clearing both values means the next renewUuidTrackingAds call generates a fresh
            // UUID.
            if (diffDay > 90) {
                //invalidate uuidTrackingAds
                this.uuidTrackingAdsExpiration = -1L
                this.uuidTrackingAds = null
                return false
            } else {
                return true
            }
        }
        return false
    }

    /**
     * Reads as an empty string when absent. Writing null through putString removes the key.
     */
    var uuidTrackingAds: String?
        get() = getPreferences().getString(Preferences.Keys.UUID_TRACKING_ADS, "")
        set(value) {
            getPreferences().edit().putString(Preferences.Keys.UUID_TRACKING_ADS, value).apply()
        }

    var uuidTrackingAdsExpiration: Long
        get() = getPreferences().getLong(Preferences.Keys.UUID_TRACKING_ADS_EXPIRATION, -1L)
        set(value) {
            getPreferences().edit().putLong(Preferences.Keys.UUID_TRACKING_ADS_EXPIRATION, value)
                .apply()
        }

    /**
     * Replaces the UUID only when the validity check fails. That check also wipes an expired UUID
     * as a side effect, and the generation time becomes the start of a new 90-day window.
     */
    fun renewUuidTrackingAds() {
        if (!isUuidTrackingAdsValid()) {
            uuidTrackingAds = UUID.randomUUID().toString()
            uuidTrackingAdsExpiration = Calendar.getInstance().timeInMillis
        }
    }

    /**
     * The key is suffixed with the user id read at call time, so each user keeps a separate key.
     * Switching users changes which entry is read. An absent or null value is returned as an empty
     * string.
     */
    fun getMessagingEkey(): String {
        return getPreferences().getString(
            "${Preferences.Keys.MESSAGING_EKEY}_${UserDataPreferences.getUserIdString()}",
            ""
        ) ?: ""
    }

    fun setMessagingEkey(newKey: String?) {
        getPreferences().edit()
            .putString("${Preferences.Keys.MESSAGING_EKEY}_${UserDataPreferences.getUserIdString()}", newKey)
            .apply()
    }

    /**
     * Per-user flag that defaults to true until markFirstMessagingAccess writes false under the
     * current user's key.
     */
    fun isFirstMessagingAccess(): Boolean {
        return getPreferences().getBoolean(
            "${Preferences.Keys.FIRST_MESSAGING_ACCESS}_${UserDataPreferences.getUserIdString()}",
            true
        )
    }

    fun markFirstMessagingAccess() {
        getPreferences().edit()
            .putBoolean(
                "${Preferences.Keys.FIRST_MESSAGING_ACCESS}_${UserDataPreferences.getUserIdString()}",
                false
            )
            .apply()
    }

    /**
     * Unlike the encryption key, the session token and its expiration are global and not keyed by
     * user. An absent token reads as an empty string.
     */
    fun getMessagingSessionToken(): String {
        return getPreferences()
            .getString(Preferences.Keys.MESSAGING_SESSION_TOKEN, "") ?: ""
    }

    fun setMessagingSessionToken(sessionToken: String) {
        getPreferences().edit()
            .putString(Preferences.Keys.MESSAGING_SESSION_TOKEN, sessionToken)
            ?.apply()
    }

    /**
     * Returns -1 when no expiration has been stored.
     */
    fun getMessagingSessionTokenExpiration(): Long {
        return getPreferences().getLong(Preferences.Keys.MESSAGING_SESSION_TOKEN_EXPIRATION, -1)
    }

    fun setMessagingSessionTokenExpiration(expTimestamp: Long) {
        getPreferences().edit()
            .putLong(Preferences.Keys.MESSAGING_SESSION_TOKEN_EXPIRATION, expTimestamp)
            ?.apply()
    }

    /**
     * Removes the token and its expiration in two separate edits, so the two keys are not cleared
     * as a single batch.
     */
    fun clearMessagingSession() {
        getPreferences().edit()
            .remove(Preferences.Keys.MESSAGING_SESSION_TOKEN)
            ?.apply()
        getPreferences().edit()
            .remove(Preferences.Keys.MESSAGING_SESSION_TOKEN_EXPIRATION)
            ?.apply()
    }

    fun isFirstPersonalInfoAccess(): Boolean {
        return getPreferences().getBoolean(Preferences.Keys.FIRST_PERSONAL_INFO_ACCESS, true)
    }

    fun setFirstPersonalInfoAccess(isFirstPersonalInfoAccess: Boolean) {
        getPreferences().edit()
            .putBoolean(Preferences.Keys.FIRST_PERSONAL_INFO_ACCESS, isFirstPersonalInfoAccess)
            .apply()
    }

    fun isMevFirstLaunch(): Boolean {
        return getPreferences().getBoolean(Preferences.Keys.MEV_FIRST_LAUNCH, true)
    }

    fun markMevFirstLaunchDone() {
        getPreferences().edit()
            .putBoolean(
                Preferences.Keys.MEV_FIRST_LAUNCH, false
            )
            .apply()
    }

    /**
     * Returns an empty string when no token has been stored. Storing null removes the key.
     */
    fun getDeviceToken() = getPreferences().getString(Preferences.Keys.DEVICE_TOKEN, "")

    fun setDeviceToken(pushIdentifier: String?) {
        getPreferences().edit().putString(Preferences.Keys.DEVICE_TOKEN, pushIdentifier).apply()
    }

    fun setShouldMigrateUserPreferences(shouldMigrate: Boolean) {
        getPreferences().edit()
            .putBoolean(Preferences.Keys.SHOULD_MIGRATE_USER_PREFERENCES, shouldMigrate)
            .apply()
    }

    /**
     * Both migration flags default to true, so migration is reported as needed until the matching
     * setter stores false.
     */
    fun getShouldMigrateUserPreferences(): Boolean {
        return getPreferences().getBoolean(Preferences.Keys.SHOULD_MIGRATE_USER_PREFERENCES, true)
    }

    fun getShouldMigrateLocationPreferences(): Boolean {
        return getPreferences().getBoolean(Preferences.Keys.SHOULD_MIGRATE_LOCATION_PREFERENCES, true)
    }

    fun setShouldMigrateLocationPreferences(shouldMigrate: Boolean) {
        getPreferences().edit()
            .putBoolean(Preferences.Keys.SHOULD_MIGRATE_LOCATION_PREFERENCES, shouldMigrate)
            .apply()
    }

    fun getWebviewDefaultUserAgent(): String? {
        return getPreferences().getString(Preferences.Keys.WEBVIEW_USERAGENT, "")
    }

    fun setWebviewDefaultUserAgent(userAgent: String?) {
        getPreferences().edit()
            .putString(Preferences.Keys.WEBVIEW_USERAGENT, userAgent)
            .apply()
    }

    /**
     * Defaults to 0. The setter overwrites the count with the given value, so callers must do any
     * incrementing themselves.
     */
    fun getPushNotificationsAskingCount(): Int =
        getPreferences().getInt(Preferences.Keys.PUSH_NOTIFICATIONS_PERMISSIONS_ASKING_COUNT, 0)

    fun setPushNotificationsAskingCount(count: Int) =
        getPreferences().edit().putInt(
            Preferences.Keys.PUSH_NOTIFICATIONS_PERMISSIONS_ASKING_COUNT,
            count
        ).apply()

    /**
     * The enum is stored by its numeric id. When nothing is stored, NOT_SET's id is passed to
     * fromId.
     */
    fun getPushNotificationsBottomSheetAction(): PushNotificationActionEnum = PushNotificationActionEnum
        .fromId(getPreferences().getInt(
            Preferences.Keys.PUSH_NOTIFICATIONS_BOTTOM_SHEET_LAST_ACTION,
            PushNotificationActionEnum.NOT_SET.id
        ))

    fun setPushNotificationsBottomSheetAction(value: PushNotificationActionEnum) =
        getPreferences().edit().putInt(
            Preferences.Keys.PUSH_NOTIFICATIONS_BOTTOM_SHEET_LAST_ACTION,
            value.id
        ).apply()

    /**
     * Returns -1 when no timer reference has been stored.
     */
    fun getPushNotificationsBottomSheetTimer(): Long =
        getPreferences().getLong(Preferences.Keys.PUSH_NOTIFICATIONS_BOTTOM_SHEET_FROM_SETTINGS_TIMER, -1)

    fun setPushNotificationsBottomSheetTimer(timerReference: Long) =
        getPreferences().edit().putLong(
            Preferences.Keys.PUSH_NOTIFICATIONS_BOTTOM_SHEET_FROM_SETTINGS_TIMER,
            timerReference
        ).apply()
}
