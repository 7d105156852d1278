/*
 * Gathers what the campaign tracking and analytics debug settings need: the debugger switch in the
 * app's default shared preferences, the current user, and whether that user's e-mail domain is
 * listed in remote config. It also fetches a campaign's details as an RxJava Single and hands a
 * campaign to the tracking helper or to CampaignPreferences. getFullCampaignTrackingInfo turns
 * failures into a wrapper, so its subscriber only receives onSuccess. Preferences and remote
 * config are read again on every call, and nothing is cached here.
 */
package com.belnolin.buyerapp.repository.model

import androidx.preference.PreferenceManager
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.CampaignPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.CampaignTrackingService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.campaigntracking.CampaignTracking
import com.belnolin.buyerapp.tracking.PMATInternetHelper
import com.belnolin.buyerapp.util.RemoteConfigHelper
import io.reactivex.Single

/**
 * AT Internet campaign tracking: the campaign of a tracked link, and the debug chip and debugger
 * that the settings offer to the users allowed to see analytics.
 */
class AtInternetRepository(
    private val service: CampaignTrackingService = PMRestClient.shared.campaignTrackingService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val campaignPreferences: CampaignPreferences = CampaignPreferences,
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper
) {

    /**
     * Resolved on each use from the application instance, so this class holds no Context of its
     * own. The debugger key is a string resource, so every reader and writer of the setting must
     * use the same resource.
     */
    private val settings get() = PreferenceManager.getDefaultSharedPreferences(PMApplication.instance)
    private val debuggerKey get() = PMApplication.instance.getString(R.string.settings_debugger)

    /** The chip shows while the AT Internet debugger setting is on. */
    fun getDisplayATInternetChip(): Boolean = settings.getBoolean(debuggerKey, false)

    fun disableSettingsAtInternet() {
        // apply() writes to disk in the background, but it updates the in-memory preferences at
        // once. A getDisplayATInternetChip call right after this therefore already reads false.
        settings.edit().putBoolean(debuggerKey, false).apply()
    }

    fun getUser(): PMUser? = userDataPreferences.getCurrentUser()

    /** The user's e-mail domain is one of those the remote setting lists (comma separated). */
    fun isEmailAllowedForAnalytics(): Boolean {
        // Having no user or no e-mail makes the check false.
        val email = getUser()?.email ?: return false
        val domain = email.substringAfter('@', "").lowercase()
        // Each remote entry is trimmed and lowercased, so a setting of "a.com, Example.com"
        // matches "example.com". An empty domain never matches, even when the list holds an empty
        // entry.
        return domain.isNotEmpty() && remoteConfigHelper.getString(KEY_ALLOWED_DOMAINS)
            .split(',').map { it.trim().lowercase() }.contains(domain)
    }

    /**
     * Errors of the Single become wrappers through onErrorReturn, so subscribers never get
     * onError.
     */
    fun getFullCampaignTrackingInfo(campaignId: String): Single<ResponseWrapper<CampaignTracking>> =
        service.getCampaignTracking(campaignId)
            .map { WebServiceResponseMapper.mapResponse(it) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    fun setATCampaignTracking(campaignId: String?, name: String?, xtorPrefix: String?) {
        // Only forwards to the tracking helper singleton; keeping the name and prefix is left to
        // saveCampaignNameAndPrefix.
        PMATInternetHelper.getInstance().setATCampaignTracking(campaignId, name, xtorPrefix)
    }

    fun saveCampaignNameAndPrefix(name: String?, xtorPrefix: String?) {
        campaignPreferences.setNameAndXtorPrefix(name, xtorPrefix)
    }

    companion object {
        /**
         * Remote config key holding the comma separated domain list read by
         * isEmailAllowedForAnalytics.
         */
        private const val KEY_ALLOWED_DOMAINS = "android_analytics_allowed_email_domains"
    }
}
