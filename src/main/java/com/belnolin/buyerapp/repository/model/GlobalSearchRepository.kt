/*
 * Fetches sponsored ads and product search results from the web services and wraps each outcome in
 * a ResponseWrapper. getRAds builds an ad request whose URL and fields depend on a remote-config
 * flag, renews the tracking uuid in app preferences first when ads v2 is on, and then splits the
 * JSON body into sponsored products and a headline. searchProducts forwards the input's parameters
 * and hands the response to WebServiceResponseMapper. In both calls, exceptions thrown while
 * building or sending the request become error wrappers through the same mapper.
 */
package com.belnolin.buyerapp.repository.model

import com.google.gson.Gson
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.SettingsPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.MemoService
import com.belnolin.buyerapp.repository.webservice.RAdsService
import com.belnolin.buyerapp.repository.webservice.SearchService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.input.RAdFilterPrice
import com.belnolin.buyerapp.repository.webservice.model.input.RAdInfoInput
import com.belnolin.buyerapp.repository.webservice.model.input.RAdPageType
import com.belnolin.buyerapp.repository.webservice.model.input.SearchInput
import com.belnolin.buyerapp.repository.webservice.model.product.Headline
import com.belnolin.buyerapp.repository.webservice.model.product.RAdsList
import com.belnolin.buyerapp.repository.webservice.model.product.RAdsResult
import com.belnolin.buyerapp.repository.webservice.model.search.SearchResult
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.WebserviceUtils

class GlobalSearchRepository(
    private val rAdsService: RAdsService = PMRestClient.shared.rAdsService,
    private val searchService: SearchService = PMRestClient.shared.searchService,
    private val appPreferences: AppPreferences = AppPreferences,
    remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
    memoService: MemoService = PMRestClient.shared.memoService,
    userDataPreferences: UserDataPreferences = UserDataPreferences,
    settingsPreferences: SettingsPreferences = SettingsPreferences
) : SearchRepository(remoteConfigHelper, memoService, userDataPreferences, settingsPreferences) {

    private fun getUuidTrackingAds(): String? {
        return appPreferences.uuidTrackingAds
    }

    suspend fun getRAds(
        keywords: String,
        pageType: RAdPageType,
        filters: List<String>?,
        price: RAdFilterPrice?,
        catId: String?
    ): ResponseWrapper<RAdsResult> {
        // Exceptions from building the request or from the service call are caught here and later
        // passed to mapError.
        val result = runCatching {
            if (!isAdsV2Disabled())
                appPreferences.renewUuidTrackingAds()
            val subType = "HEADLINE"
            // A CATEGORY page sends "NAV" as its main type, and any other page type sends its own
            // enum name, so types becomes ["HEADLINE", "NAV"] for a category.
            val mainType = pageType.takeIf { it != RAdPageType.CATEGORY }?.name ?: "NAV"
            val types = listOf(subType, mainType)
            // This local is the negation of the remote flag, so true means ads v2 is in use: the
            // v2 URL is chosen and mainTypes, catId and the tracking uuid are sent, while subTypes
            // stays null. When false, only subTypes is filled.
            val isAdsV2Disabled = !isAdsV2Disabled()
            val url = if (isAdsV2Disabled) {
                "/restpublic/apps/ads/v2/adverts/search"
            } else {
                "/restpublic/apps/ads/search"
            }
            val token = WebserviceUtils.formatToken(token)
            val subTypes = types.takeIf { !isAdsV2Disabled }
            val mainTypes = types.takeIf { isAdsV2Disabled }
            val catIdReq = catId.takeIf { isAdsV2Disabled }
            val uuidTrackingAds = getUuidTrackingAds().takeIf { isAdsV2Disabled }
            val input = RAdInfoInput(
                keywords, pageType, subTypes, mainTypes, catIdReq, filters, price,
                "MOBILE_APP", uuidTrackingAds
            )
            rAdsService.getRAds(
                url = url,
                token = token,
                adInfoInput = input,
            )
        }

        return result.fold(
            onSuccess = { response ->
                if (response.isSuccessful) {
                    // A missing "sponsoredProducts" or "headline" key yields a null part, which
                    // gives null ads or a null headline rather than an error.
                    val responseAds = response.body()
                    var rAdsResult: RAdsResult? = null
                    try {
                        val gson = Gson()
                        val rAdsList = gson.fromJson(
                            responseAds?.get("sponsoredProducts"),
                            RAdsList::class.java
                        )
                        val headline =
                            gson.fromJson(responseAds?.get("headline"), Headline::class.java)
                        rAdsResult = RAdsResult(rAdsList?.ads, headline)
                    } catch (_: Exception) {
                    }

                    ResponseWrapper(
                        state = PMWsCallStateEnum.SUCCESS,
                        body = rAdsResult,
                    )
                } else {
                    // A non-2xx HTTP status gives an ERROR wrapper with no body, and the response
                    // content is not read.
                    ResponseWrapper(state = PMWsCallStateEnum.ERROR)
                }
            },
            onFailure = { e ->
                WebServiceResponseMapper.mapError(e)
            }
        )
    }

    fun isAdMobDisabled(): Boolean {
        return remoteConfigHelper.getBoolean("android_admob_disabled")
    }

    /**
     * getRAds reads this flag twice per call: once to decide the uuid renewal and once to choose
     * the URL and fields.
     */
    fun isAdsV2Disabled(): Boolean {
        return remoteConfigHelper.getBoolean("android_sponsored_ads_v2_disabled")
    }

    fun isOpenECommerceAndSuperProActivated(): Boolean {
        return remoteConfigHelper.getBoolean("and_open_e_commerce_and_super_pro")
    }

    override suspend fun searchProducts(searchInput: SearchInput?): ResponseWrapper<SearchResult> {
        val result = runCatching {
            // A null searchInput sends null parameters to the service instead of failing here.
            searchService.searchProducts(searchInput?.parameters)
        }
        return result.fold(
            onSuccess = { response ->
                WebServiceResponseMapper.mapResponse(response)
            },
            onFailure = { e ->
                WebServiceResponseMapper.mapError(e)
            }
        )
    }
}
