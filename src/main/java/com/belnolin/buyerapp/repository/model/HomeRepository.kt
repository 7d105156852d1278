/*
 * Wraps the home screen's web service calls and two remote config flags behind suspend functions
 * that each return a ResponseWrapper. Every fetch follows the same path: call the service, turn
 * any thrown exception into an error wrapper through WebServiceResponseMapper, treat a missing
 * body as an error, and otherwise hand the whole response to mapResponse. The user id is read from
 * UserDataPreferences on each use, while oldUserId keeps the last id seen so hasUserChanged can
 * report a switch. The constructor defaults to shared singletons, and other instances can be
 * passed in.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.home.model.Category
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.HomeService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.home.Banner
import com.belnolin.buyerapp.repository.webservice.model.home.Block
import com.belnolin.buyerapp.repository.webservice.model.home.Product
import com.belnolin.buyerapp.repository.webservice.model.home.Recommendation
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.RemoteConfigHelper

/**
 * Home repository
 */
class HomeRepository(
        service: HomeService = PMRestClient.shared.homeService,
        userDataPreferences: UserDataPreferences = UserDataPreferences,
        remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper
) {

    private val userDataPreferences: UserDataPreferences

    private val service: HomeService

    private val remoteConfigHelper: RemoteConfigHelper

    /**
     * Read from preferences on every access, so each request sends the id current at call time,
     * including after a login or logout.
     */
    private val userId: String?
        get() = userDataPreferences.getUserIdString()

    /**
     * Snapshot of the user id taken at construction. Only hasUserChanged updates it.
     */
    private var oldUserId: String?

    init {
        this.service = service
        this.userDataPreferences = userDataPreferences
        this.remoteConfigHelper = remoteConfigHelper
        this.oldUserId = userDataPreferences.getUserIdString()
    }

    /**
     * Checks if the current user has changed
     *
     * @return true if user has changed
     */
    fun hasUserChanged(): Boolean {
        // On a change the snapshot is updated, so the change is reported once. For example, going
        // from null to "42" returns true, and the next call returns false until the id changes
        // again.
        if (userId != oldUserId) {
            oldUserId = userId
            return true
        }
        return false
    }

    /**
     * Checks if the current user is connected
     *
     * @return true if user is connected
     */
    val isUserConnected: Boolean
        get() = userDataPreferences.getTokenLight() != null

    /**
     * Returns categories list if available
     *
     * @return a list of Category
     */
    suspend fun fetchCategories(sessionToken: String?): ResponseWrapper<List<Category>> {
        // Any exception, including a network failure, returns early as a mapped error. The code
        // below runs only for a response that actually arrived.
        val categoriesResponse = try {
            service.getCategories(sessionToken, userId)
        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }
        val productResponse = categoriesResponse?.body()
        // A null body becomes mapError(null). Otherwise the full response goes to mapResponse, so
        // status details come from it. The !! cannot throw here, because the response is non-null
        // whenever its body is.
        return if (productResponse == null) {
            WebServiceResponseMapper.mapError(null)
        } else {
            categoriesResponse?.let {
                WebServiceResponseMapper.mapResponse<List<Category>>(it)
            }!!
        }
    }

    /**
     * Returns banners configuration
     *
     * @return a list of Banner
     */
    suspend fun fetchBanners(country: String): ResponseWrapper<List<Banner>> {
        val bannersResponse = try {
            service.getBanners(country)
        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }
        val bannersCollection = bannersResponse?.body()
        // Unlike categories, an empty banner list also counts as an error.
        return if (bannersCollection == null || bannersCollection.isEmpty()) {
            WebServiceResponseMapper.mapError(null)
        } else {
            bannersResponse?.let {
                WebServiceResponseMapper.mapResponse<List<Banner>>(it)
            }!!
        }
    }

    /**
     * Returns recommendations
     *
     * @return a Recommendation
     */
    suspend fun fetchRecommendations(sessionToken: String?): ResponseWrapper<Recommendation> {
        val recommendationsResponse = try {
            service.fetchRecommendations(sessionToken, userId)
        } catch (e: Throwable) {
            // Errors here go through a callback that always builds a plain ERROR wrapper and
            // ignores its argument.
            return WebServiceResponseMapper.mapError<Recommendation>(
                e,
                { responseWrapperError -> ResponseWrapper<Recommendation>(PMWsCallStateEnum.ERROR) })
        }
        val recommendations = recommendationsResponse?.body()
        // A null body gives INTERNAL_SERVER_ERROR directly rather than mapError(null), so callers
        // of this endpoint see a different state from the other fetches.
        return if (recommendations == null) {
            ResponseWrapper<Recommendation>(PMWsCallStateEnum.INTERNAL_SERVER_ERROR)
        } else {
            recommendationsResponse?.let {
                WebServiceResponseMapper.mapResponse<Recommendation>(it)
            }!!
        }
    }

    /**
     * Returns sales campaign products if available
     *
     * @param salesCampaignId campaign id used to fetch products
     * @return a list of products
     */
    suspend fun fetchSalesCampaign(salesCampaignId: Long): ResponseWrapper<List<Product>> {
        val salesCampaignResponse = try {
            // The full URL is built from PMConstants.siteUrl with version=2 fixed in the query,
            // instead of coming from a path on the service.
            service.fetchSalesCampaign(
                    PMConstants.siteUrl + "/restpublic/vis-apps/salesCampaign?version=2",
                    salesCampaignId)
        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }
        val products = salesCampaignResponse?.body()
        return if (products == null) {
            WebServiceResponseMapper.mapError(null)
        } else {
            salesCampaignResponse?.let {
                WebServiceResponseMapper.mapResponse<List<Product>>(it)
            }!!
        }
    }


    /**
     * Returns home products if available
     *
     * @return a list of Block
     */
    suspend fun fetchHomepage(): ResponseWrapper<List<Block>> {
        val processHomeResponse = try {
            service.fetchHomepage(userId)
        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }
        val processHomeBlocksCollection = processHomeResponse?.body()
        // As with banners, an empty block list is reported as an error rather than as an empty
        // success.
        return if (processHomeBlocksCollection == null || processHomeBlocksCollection.isEmpty()) {
            WebServiceResponseMapper.mapError(null)
        } else {
            processHomeResponse?.let {
                WebServiceResponseMapper.mapResponse<List<Block>>(it)
            }!!
        }
    }

    /**
     * The value comes from remote config through RemoteConfigHelper.getBoolean on each call, so it
     * can change without a new build.
     */
    fun isAdMobDisabled(): Boolean {
        return remoteConfigHelper.getBoolean("android_admob_disabled")
    }

    /**
     * Read on every call, like the AdMob flag.
     */
    fun isRecoHistoryProductAbTestEnabled(): Boolean {
        return remoteConfigHelper.getBoolean("android_reco_history_product_ab_test")
    }


}
