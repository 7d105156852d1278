/*
 * Answers whether AppsFlyer is enabled from stored consent and starts a remote config fetch; both
 * calls go straight to their helpers, and the fetch returns nothing to the caller.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.preferences.ConsentPreferences
import com.belnolin.buyerapp.util.RemoteConfigHelper

/**
 * Repository for Deep link
 */
class DeepLinkRepository(
        private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
        private val consentPreferences: ConsentPreferences = ConsentPreferences
) {

    fun isAppsFlyerEnabled(): Boolean = consentPreferences.isAppsFlyerEnabled()

    fun fetchRemoteConfigValues() {
        remoteConfigHelper.fetchRemoteConfig()
    }
}
