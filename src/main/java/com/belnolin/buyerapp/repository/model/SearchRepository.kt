/*
 * Base for product search repositories: subclasses supply searchProducts, while this class exposes
 * session and settings values and sends memo add and remove calls through MemoService. Every
 * getter reads its preference or remote config value again on each access, so nothing is cached
 * here. The memo calls first require a token, format it with WebserviceUtils and pass the user id
 * with it. They turn any thrown error into a ResponseWrapper through WebServiceResponseMapper, so
 * callers get a wrapper instead of an exception.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.CampaignPreferences
import com.belnolin.buyerapp.repository.preferences.SettingsPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.MemoService
import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.input.SearchInput
import com.belnolin.buyerapp.repository.webservice.model.search.SearchResult
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.WebserviceUtils

/**
 * this repository hold functions using for search and sub classes have search logic to get Products (Normal Search, filters...)
 */
abstract class SearchRepository(
    protected val remoteConfigHelper: RemoteConfigHelper,
    private val memoService: MemoService,
    private val userDataPreferences: UserDataPreferences,
    private val settingsPreferences: SettingsPreferences,
    private val campaignPreferences: CampaignPreferences = CampaignPreferences
) {

    /**
     * A null value means there is no session, and both isConnected and the memo calls depend on
     * that.
     */
    protected val token: String?
        get() = userDataPreferences.getTokenLight()

    val userId: String?
        get() = userDataPreferences.getUserIdString()

    val trackingId: String?
        get() = campaignPreferences.getCampaignId()

    /**
     * Subclasses perform the actual search here, and the input may be null, so each implementation
     * decides how to handle a missing input.
     */
    abstract suspend fun searchProducts(input: SearchInput?): ResponseWrapper<SearchResult>

    val displayNoStock: Boolean
        get() = settingsPreferences.displayNoStock

    /**
     * The remote config key's boolean value, read with getBoolean: false while the key is absent.
     */
    val searchVisibilityABTest: Boolean
        get() = remoteConfigHelper.getBoolean("android_search_visibility_ab_test")

    val isConnected: Boolean
        get() = token != null

    suspend fun addMemos(memo: String): ResponseWrapper<PMWebServiceResponse<String>> {
        // The getter is copied once so that the null check and the service call use the same value
        // and the local smart-casts to String; with no token the service is never called.
        val token = token
            ?: return ResponseWrapper(PMWsCallStateEnum.TOKEN_REQUIRED)

        return try {
            val response = memoService.addMemos(
                WebserviceUtils.formatToken(token),
                userId,
                memo
            )
            // Any response that returns without throwing is reported as SUCCESS here, while
            // removeMemos hands its response to mapResponse instead.
            ResponseWrapper(PMWsCallStateEnum.SUCCESS, response)
        } catch (ex: Throwable) {
            WebServiceResponseMapper.mapError(ex)
        }

    }

    suspend fun removeMemos(memo: String): ResponseWrapper<PMWebServiceResponse<String>> {
        val token = token
            ?: return ResponseWrapper(PMWsCallStateEnum.TOKEN_REQUIRED)
        return try {
            val response = memoService.removeMemos(
                WebserviceUtils.formatToken(token),
                userId,
                memo
            )
            WebServiceResponseMapper.mapResponse(response)
        } catch (ex: Throwable) {
            WebServiceResponseMapper.mapError(ex)
        }

    }
}
