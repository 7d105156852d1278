/*
 * Gives settings screens access to locally stored values: device token, ad tracking id, current
 * user, login token and LeakCanary flag. It also reads the Batch installation id and remote config
 * flags. When the push opt-in state changes, it updates Batch, saves the flag and, if the remote
 * config flag is set, registers the device with the push server again. The remote config values
 * used as defaults are read once, when the repository is constructed.
 */
package com.belnolin.buyerapp.repository.model

import com.batch.android.Batch
import com.belnolin.buyerapp.push.BatchManager
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.GcmPreferences
import com.belnolin.buyerapp.repository.preferences.LeakCanaryPreferences
import com.belnolin.buyerapp.repository.preferences.SettingsPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.PushRegisterService
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.util.PushNotificationsUtils
import com.belnolin.buyerapp.util.RemoteConfigHelper

/**
 * The default is read from remote config once per instance, so a later config change does not
 * reach an existing repository.
 */
class SettingsRepository(
    val isPushOptinDisabled: Boolean = RemoteConfigHelper.getBoolean("android_push_optin_disabled"),
    private val appPreferences: AppPreferences = AppPreferences,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val settingsPreferences: SettingsPreferences = SettingsPreferences,
    private val leakCanaryPreferences: LeakCanaryPreferences = LeakCanaryPreferences,
    private val batchManager: BatchManager = BatchManager,
    private val gcmPreferences: GcmPreferences = GcmPreferences,
    private val pushRegisterService: PushRegisterService = PMRestClient.shared.pushRegisterService,
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper
) {

    val settingsPreferencesName = "settings"

    /**
     * Read once at construction, so it may differ from the stored value after a later change.
     */
    val isMarketingNotificationEnabled = settingsPreferences.getMarketingNotificationEnabled()

    /** Only retrieved from SharedPreferences */
    fun getDeviceToken(): String? {
        return appPreferences.getDeviceToken()
    }

    /** Only retrieved and saved from SharedPreferences */
    fun setDeviceToken(deviceToken: String?) {
        appPreferences.setDeviceToken(deviceToken)
    }

    /** Only retrieved from SharedPreferences */
    fun getUuidTrackingAds(): String? {
        return appPreferences.uuidTrackingAds
    }

    // region BATCH INSTALLATION ID
    fun getUserInstallationID(): String? {
        // Read directly from the Batch SDK, not from SharedPreferences.
        return Batch.User.getInstallationID()
    }
    // endregion

    // region PM User
    /** Only retrieved from SharedPreferences */
    fun getUser(): PMUser? {
        return userDataPreferences.getCurrentUser()
    }
    // endregion

    // region token
    fun getUserToken(): String? {
        return userDataPreferences.getTokenLight()
    }

    fun isLoggedIn(): Boolean {
        // True whenever a light token is stored.
        return getUserToken() != null
    }
    // endregion

    // region SETTINGS
    suspend fun updatePushOptinState(enabled: Boolean) {
        // first to update the batch configuration
        batchManager.updateUser(getUser(), enabled)

        // The preference is written after Batch has been given the new value.
        settingsPreferences.setPushOptinEnabled(enabled)
        // Registration uses the stored registration id and runs only when the remote config flag
        // is true, whatever the value of enabled.
        if (isPushOptinDisabled) {
            PushNotificationsUtils.registerDeviceToPushServer(gcmPreferences.registrationId, pushRegisterService)
        }
    }
    // endregion

    // region secret settings
    fun isSecretSettingEnabled(): Boolean {
        // The remote config key is negated, so secret settings are on unless the key is set to
        // true.
        return !remoteConfigHelper.getBoolean("android_secret_settings_disabled")
    }

    /** Only retrieved from SharedPreferences */
    fun isLeakCanaryEnabled(): Boolean {
        return leakCanaryPreferences.isEnabled
    }

    /** Only saved in SharedPreferences */
    fun setLeakCanaryEnabled(enabled: Boolean) {
        leakCanaryPreferences.setEnabled(enabled)
    }
    // endregion
}
