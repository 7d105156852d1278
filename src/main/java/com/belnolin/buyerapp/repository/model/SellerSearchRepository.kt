/*
 * Fetches seller-specific search data from the search web service and turns each call's outcome
 * into a ResponseWrapper. Both methods run the service call inside runCatching, so an exception
 * becomes a mapped error response instead of propagating, while successes go through the shared
 * response mapper. The constructor passes its other dependencies on to the SearchRepository base
 * and keeps only the search service.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.SettingsPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.MemoService
import com.belnolin.buyerapp.repository.webservice.SearchService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.input.SearchInput
import com.belnolin.buyerapp.repository.webservice.model.search.SearchResult
import com.belnolin.buyerapp.repository.webservice.model.search.SearchSellerHeader
import com.belnolin.buyerapp.util.RemoteConfigHelper

/**
 * Each default pulls a shared REST client service or a preferences singleton, so no arguments are
 * needed, but any dependency can be replaced by passing one.
 */
class SellerSearchRepository(
    private val searchService: SearchService = PMRestClient.shared.searchService,
    remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
    memoService: MemoService = PMRestClient.shared.memoService,
    userDataPreferences: UserDataPreferences = UserDataPreferences,
    settingsPreferences: SettingsPreferences = SettingsPreferences
) : SearchRepository(remoteConfigHelper,memoService,userDataPreferences,settingsPreferences) {

    suspend fun getSellerHeader(sellerAlias: String): ResponseWrapper<SearchSellerHeader> {
        return runCatching {
            searchService.getSellerHeader(sellerAlias)
        }.fold(
            onSuccess = { WebServiceResponseMapper.mapResponse(it) },
            onFailure = { WebServiceResponseMapper.mapError(it) }
        )
    }

    override suspend fun searchProducts(input: SearchInput?): ResponseWrapper<SearchResult> {
        return runCatching {
            // A null input still makes the request, with null parameters.
            searchService.searchProducts(input?.parameters)
        }.fold(
            onSuccess = { WebServiceResponseMapper.mapResponse(it) },
            onFailure = { WebServiceResponseMapper.mapError(it) }
        )
    }

}
