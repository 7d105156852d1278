package com.belnolin.buyerapp.common.viewmodel

import com.belnolin.buyerapp.repository.model.AtInternetRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.campaigntracking.CampaignTracking
import io.reactivex.disposables.Disposable

/**
 * ViewModel dedicated only for usage in AT Internet operation
 */
open class AtInternetViewModel(
    private val repository: AtInternetRepository = AtInternetRepository()
) : BaseViewModel() {

    // should display chip of AT Internet tracked deep link
    private val displayChip: Boolean = repository.getDisplayATInternetChip()

    /*
     * Makes a webservice call to retrieve CampaignTracking model of given parameter
     */
    private fun subscribeCampaignTracking(campaignId: String): Disposable {
        return repository.getFullCampaignTrackingInfo(campaignId)
            .subscribe { responseWrapper ->
                handleResponse(responseWrapper)
            }
    }

    /*
     * Handled the response of the webservice for CampaignTracking model and assign it's attributes
     * to needed repositories
     */
    private fun handleResponse(response: ResponseWrapper<*>) {
        // A failed call or empty body leaves the previously stored tracking untouched.
        if (response.state == PMWsCallStateEnum.SUCCESS && response.body != null) {
            // A successful body of any other type throws ClassCastException here.
            val tracking = response.body as CampaignTracking
            saveTracking(tracking)
        }
    }

    /*
     * Assigns needed attribute of given model to needed repositories
     */
    private fun saveTracking(tracking: CampaignTracking) {
        // A null id stays null instead of becoming the string "null".
        repository.setATCampaignTracking(
            tracking.id?.toString(),
            tracking.name,
            tracking.xtorPrefix
        )
        // Name and prefix are stored a second time through their own repository entry.
        repository.saveCampaignNameAndPrefix(tracking.name, tracking.xtorPrefix)
    }

    /**
     * Disables AT Internet analytics settings
     */
    fun disableAtInternet() {
        repository.disableSettingsAtInternet()
    }

    /**
     *  Returns status of displaying AT Internet chip
     */
    fun isChipDisplayed() = displayChip

    /**
     * Checks if user exists
     */
    fun hasUser() = repository.getUser() != null

    /**
     * Checks if user's allowed to analytics: a user must exist and its e-mail must be allowed
     * for analytics
     */
    fun isAnalyticsAllowed(): Boolean {
        // The e-mail check runs only when a user exists.
        return hasUser() && repository.isEmailAllowedForAnalytics()
    }

    /**
     * Checks if chip should be displayed
     */
    fun shouldShowChip() = isAnalyticsAllowed() && displayChip

    /*
     * != ~~ Campaign tracking ~~ !=
     */

    /**
     * Assigns AT Internet campaign attributes for the application
     *
     * @param campaignId campaign id, needed to do a webService call
     */
    fun trackCampaign(campaignId: String?, name: String?, xtorPrefix: String?) {
        // no campaign id no need to do anythings
        if (campaignId.isNullOrBlank()) {
            // A blank id stores nothing and makes no request.
            return
        }

        // save this tracker
        repository.setATCampaignTracking(campaignId, name, xtorPrefix)

        // we already have name & prefix
        if (!name.isNullOrBlank() && !xtorPrefix.isNullOrBlank()) {
            // Both values are known, so no fetch is needed. If either is blank, the fetch fills
            // them from the response.
            return
        }

        // name is not known so we should fetch it in the repository
        subscribeCampaignTracking(campaignId)
    }
}
