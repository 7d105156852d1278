/*
 * Wraps the category-home, search and memo web services in suspend calls that each return a
 * ResponseWrapper. Each call makes its request inside a try block, so any thrown Throwable becomes
 * an error wrapper through WebServiceResponseMapper.mapError instead of escaping to the caller.
 * Successful responses are mapped by the same mapper, except for sales campaigns and added memos,
 * which build their wrappers directly. The default constructor arguments take services from
 * PMRestClient.shared and the preference objects, so tests can pass replacements. The token and
 * user id are read from UserDataPreferences on every call, never cached.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.SettingsPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.CategoryHomeService
import com.belnolin.buyerapp.repository.webservice.MemoService
import com.belnolin.buyerapp.repository.webservice.SearchService
import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.category.CategoryHomeBlock
import com.belnolin.buyerapp.repository.webservice.model.category.Flux
import com.belnolin.buyerapp.repository.webservice.model.category.SalesCampaignResult
import com.belnolin.buyerapp.repository.webservice.model.input.SearchInput
import com.belnolin.buyerapp.repository.webservice.model.search.SearchResult
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.RegexUtils
import com.belnolin.buyerapp.util.WebserviceUtils
import retrofit2.Response

class CategoryHomeRepository
    (
    private val categoryHomeService: CategoryHomeService = PMRestClient.shared.categoryHomeService,
    val searchService: SearchService = PMRestClient.shared.searchService,
    val memoService: MemoService = PMRestClient.shared.memoService,
    val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val settingsPreferences: SettingsPreferences = SettingsPreferences

) {

    suspend fun getCategoryHome(
        categoryId: String?, segment: String?,
        condition: String?, sort: String?
    ): ResponseWrapper<List<CategoryHomeBlock>?> {
        val response: Response<List<CategoryHomeBlock>?>
        try {
            // Only the exact uppercase values are translated, so "NEW" becomes "n". Any other
            // value, such as "new", becomes null just as a missing condition does.
            val selectedCondition = if (condition != null) {
                when (condition) {
                    "NEW" -> "n"
                    "USED" -> "u"
                    "REFURBISHED" -> "r"
                    else -> null
                }
            } else null

            response = categoryHomeService.getCategoryHome(
                categoryId, segment,
                selectedCondition, sort
            )

        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }
        // A response without a body is reported as an error with no throwable, rather than being
        // passed to mapResponse.
        return if (response.body() != null) {
            return WebServiceResponseMapper.mapResponse(response)
        } else WebServiceResponseMapper.mapError(null)
    }

    suspend fun searchProducts(
        baseSearchVertical: String?,
        filter: String?
    ): ResponseWrapper<SearchResult> {
        val response: Response<SearchResult>

        try {
            // The stored melting setting decides whether showBonPlans is requested.
            val meltingEnabled = settingsPreferences.isMeltingEnabled()

            val searchInput = SearchInput(
                advertType = "ALL",
                showBonPlans = meltingEnabled,
                withFacets = true,
                tokenAuth = getUserId(),
                baseSearchVertical = baseSearchVertical,
            )

            // The input's parameters are copied into a mutable map so that a filter can be added,
            // or can replace a key already present.
            val filterSearch = mutableMapOf<String?, String?>().apply {
                putAll(searchInput.parameters) // Add all elements from the original map
                if (!filter.isNullOrBlank()) {
                    // A facet filter like "f12_value" is split into its key and value
                    if (RegexUtils.matches("(f[\\d]{1,2})_([^/\\?&#_]+)", filter)) {
                        val key: List<String?> = filter.split("_", limit = 2)
                        put(key.get(0), key.get(1))
                    } else put(
                        "f2",
                        filter
                    )
                }
            }

            response = searchService.searchProducts(filterSearch as Map<String, String>)
        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }

        return WebServiceResponseMapper.mapResponse(response)
    }

    suspend fun getFlux(fluxId: String?): ResponseWrapper<Flux> {
        val response: Response<Flux>
        try {
            response = categoryHomeService.getFlux(fluxId)

        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }
        return WebServiceResponseMapper.mapResponse(response)
    }

    //Sales campaign:  get the content of a sales campaign
    suspend fun getSalesCampaign(
        spCampaignId: Long?,
        vertical: String
    ): ResponseWrapper<SalesCampaignResult> {
        val response: Response<List<com.belnolin.buyerapp.repository.webservice.model.category.ManualSelectionProduct>>
        try {
            // The full URL is built here and handed to the service, so this request goes to the
            // site address with version 3 fixed in the query.
            val url = PMConstants.siteUrl + "/restpublic/vis-apps/salesCampaign?version=3"
            response = categoryHomeService.getSalesCampaign(
                url,
                spCampaignId,
                vertical
            )
        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }
        // A null body and an empty list both count as an error. Otherwise the content-range
        // header, which is null when the server omits it, is returned together with the product
        // list.
        return if (response.body() != null && !response.body().isNullOrEmpty()) {
            ResponseWrapper(
                PMWsCallStateEnum.SUCCESS,
                SalesCampaignResult(response.headers().get("content-range"), response.body())
            )
        } else {
            ResponseWrapper(PMWsCallStateEnum.ERROR)
        }
    }

    suspend fun addMemos(memoIds: String): ResponseWrapper<String?> {
        // Without a stored token, the call stops here and makes no request.
        if (token == null) {
            return ResponseWrapper(PMWsCallStateEnum.TOKEN_REQUIRED)
        }
        val response: PMWebServiceResponse<String?>
        val authenticationToken = WebserviceUtils.formatToken(token)
        try {
            response = memoService.addMemos(authenticationToken, getUserId(), memoIds)
        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }
        // Any call that does not throw is reported as success, carrying the result field of the
        // service response.
        return ResponseWrapper(PMWsCallStateEnum.SUCCESS, response.result)
    }

    suspend fun removeMemos(memoId: String): ResponseWrapper<PMWebServiceResponse<String?>> {
        val response: Response<PMWebServiceResponse<String>>
        // The token is formatted even when null, and mapResponse then decides between success and
        // error from the Retrofit response.
        val authenticationToken = WebserviceUtils.formatToken(token)
        try {
            response = memoService.removeMemos(authenticationToken, getUserId(), memoId)
        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }

        return WebServiceResponseMapper.mapResponse(response)
    }


    // Each access reads the preferences again, so a token saved after construction is picked up on
    // the next call.
    val token: String?
        get() = userDataPreferences.getTokenLight()

    fun getUserId(): String? {
        return userDataPreferences.getUserIdString()
    }

}
