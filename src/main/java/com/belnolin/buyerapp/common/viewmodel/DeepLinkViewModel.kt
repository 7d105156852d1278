package com.belnolin.buyerapp.common.viewmodel

import com.belnolin.buyerapp.repository.model.DeepLinkRepository

/**
 * ViewModel dedicated only for usage in deep link activity
 */
class DeepLinkViewModel(
    private val repository: DeepLinkRepository = DeepLinkRepository()
) {

    /**
     * Both flags start false, so deep links stay inactive until either one is set.
     */
    private var remoteFlag = false

    private var manualFlag = false

    /**
     * Fetches remote config values
     */
    fun fetchConfig() {
        repository.fetchRemoteConfigValues()
    }

    /**
     * Returns deep link status from both flags
     */
    fun isActive() = manualFlag || remoteFlag

    /**
     * Returns AppsFlyer enabled status
     */
    fun isAppsFlyerOn() = repository.isAppsFlyerEnabled()

    fun updateManualFlag(flag: Boolean) {
        manualFlag = flag
    }

    fun updateRemoteFlag(flag: Boolean) {
        remoteFlag = flag
    }

}
