/*
 * Supplies the settings screen with user, token, opt-in and tracking data from a settings
 * repository, and passes the second repository to its base view model. Some values are read once
 * at construction and kept, while others are fetched again on each access.
 */
package com.belnolin.buyerapp.feature.settings.viewmodel

import androidx.lifecycle.viewModelScope
import com.belnolin.buyerapp.common.viewmodel.AtInternetViewModel
import com.belnolin.buyerapp.repository.model.AtInternetRepository
import com.belnolin.buyerapp.repository.model.SettingsRepository
import kotlinx.coroutines.launch

class SettingsViewModel(
    private val repository: SettingsRepository = SettingsRepository(),
    atInternetRepository: AtInternetRepository = AtInternetRepository(),
) : AtInternetViewModel(atInternetRepository) {
    val user = repository.getUser()
    private val userToken = repository.getUserToken()
    /**
     * Captured once at construction, so isPushOptinDisabled keeps returning this value even after
     * updatePushOptinState runs.
     */
    private val pushOptinDisabled = repository.isPushOptinDisabled
    private val marketingNotificationEnabled = repository.isMarketingNotificationEnabled
    val userInstallationId = repository.getUserInstallationID()
    val settingsPreferencesName = repository.settingsPreferencesName

    fun getRepository(): SettingsRepository {
        return repository
    }

    /**
     * Fetched from the repository on each access, unlike the snapshot fields above.
     */
    val uuidTrackingAds: String?
        get() = repository.getUuidTrackingAds()

    val isMarketingNotificationEnabled: Boolean
        get() = marketingNotificationEnabled

    val isPushOptinDisabled: Boolean
        get() = pushOptinDisabled

    val isSecretSettingEnabled: Boolean
        get() = repository.isSecretSettingEnabled()

    fun updatePushOptinState(isNotificationPermissionGranted: Boolean) {

        // Runs in viewModelScope, so the update is cancelled if the view model is cleared before
        // it finishes.
        viewModelScope.launch {
            repository.updatePushOptinState(isNotificationPermissionGranted)
        }
    }
}
