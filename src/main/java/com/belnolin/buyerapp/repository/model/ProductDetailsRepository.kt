/*
 * Backs the product details screen by fetching the product, its reviews, the seller header,
 * recommendations merged with sponsored ads and cross-sell offers, and by adding to the cart,
 * voting on the product and adding or removing memos. Session data (token, user id, ad-tracking
 * UUID) is read fresh from the preference objects on each property access, and feature switches
 * come from remote config booleans. The suspend calls catch throwables and turn both responses and
 * errors into a ResponseWrapper through WebServiceResponseMapper. The Rx calls do the same inside
 * map and onErrorReturn. Calls that need a signed-in user return TOKEN_REQUIRED before any network
 * request when no token is stored.
 */
package com.belnolin.buyerapp.repository.model

import com.google.gson.Gson
import com.belnolin.buyerapp.feature.cart.helper.CartHelper
import com.belnolin.buyerapp.feature.product.viewmodel.ReviewsSortTypeEnum
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.cache.FileHelper
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.CampaignPreferences
import com.belnolin.buyerapp.repository.preferences.CartPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.CartService
import com.belnolin.buyerapp.repository.webservice.MemoService
import com.belnolin.buyerapp.repository.webservice.ProductDetailsService
import com.belnolin.buyerapp.repository.webservice.RAdsService
import com.belnolin.buyerapp.repository.webservice.RecommendationService
import com.belnolin.buyerapp.repository.webservice.SearchService
import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.account.ReliabilityEnum
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.repository.webservice.model.cart.CartResult
import com.belnolin.buyerapp.repository.webservice.model.input.AddToCartInput
import com.belnolin.buyerapp.repository.webservice.model.input.ProductInput
import com.belnolin.buyerapp.repository.webservice.model.input.RAdInfoInput
import com.belnolin.buyerapp.repository.webservice.model.input.RAdPageType
import com.belnolin.buyerapp.repository.webservice.model.input.RecommendationsInput
import com.belnolin.buyerapp.repository.webservice.model.input.ReviewsInput
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.repository.webservice.model.product.Placement
import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSellList
import com.belnolin.buyerapp.repository.webservice.model.product.RAd
import com.belnolin.buyerapp.repository.webservice.model.product.RAdsList
import com.belnolin.buyerapp.repository.webservice.model.product.Recommendations
import com.belnolin.buyerapp.repository.webservice.model.product.Review
import com.belnolin.buyerapp.repository.webservice.model.search.SearchSellerHeader
import com.belnolin.buyerapp.util.PMConstants
import com.belnolin.buyerapp.util.PartnerSellerHelper
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import retrofit2.HttpException
import retrofit2.Response
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

/**
 * Product details Repository
 */
class ProductDetailsRepository(
    private val service: ProductDetailsService = PMRestClient.shared.productDetailsService,
    private val memoService: MemoService = PMRestClient.shared.memoService,
    private val cartService: CartService = PMRestClient.shared.cartService,
    private val searchService: SearchService = PMRestClient.shared.searchService,
    private val recommendationService: RecommendationService = PMRestClient.shared.recommendationService,
    private val rAdsService: RAdsService = PMRestClient.shared.rAdsService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
    val campaignPreferences: CampaignPreferences = CampaignPreferences,
    private val cartPreferences: CartPreferences = CartPreferences,
    private val appPreferences: AppPreferences = AppPreferences
) {
    /**
     * Not cached: each read asks UserDataPreferences again, so a logout elsewhere is seen on the
     * next access.
     */
    private val user: PMUser?
        get() {
            return userDataPreferences.getCurrentUser()
        }

    /**
     * The calls that need a user, and isConnected, all depend on this value being non-null.
     */
    val userToken: String?
        get() {
            return userDataPreferences.getTokenLight()
        }

    val userId: String?
        get() {
            return userDataPreferences.getUserIdString()
        }

    /**
     * getRAds reads this only after renewUuidTrackingAds has run, so the v2 ads request carries
     * the renewed value.
     */
    private val uuidTrackingAds: String?
        get() = appPreferences.uuidTrackingAds

    /**
     * When true, getRAds skips UUID renewal and calls the legacy ads endpoint with the legacy
     * input fields.
     */
    private val isAdsV2Disabled: Boolean
        get() = remoteConfigHelper.getBoolean("android_sponsored_ads_v2_disabled")

    val reliability: ReliabilityEnum
        get() = userDataPreferences.getReliability()

    val showClubRMoneyReimbursed: Boolean
        get() = remoteConfigHelper.getBoolean("and_market_place_show_money_reimbursed")

    val trackingId: String? get() = campaignPreferences.getCampaignId()

    val userLogin: String?
        get() = user?.login

    /**
     * Only checks that a token is stored; it says nothing about whether the server still accepts
     * it.
     */
    val isConnected: Boolean
        get() = userToken != null

    val isAdMobDisabled: Boolean
        get() = remoteConfigHelper.getBoolean("android_admob_disabled")

    val isCrossSellDisabled: Boolean
        get() = remoteConfigHelper.getBoolean("android_cross_sell_disabled")

    /**
     * The remote flag is negative, so NPS stays enabled unless the flag is explicitly set to true.
     */
    val isNpsEnabled: Boolean
        get() = !remoteConfigHelper.getBoolean("android_nps_disabled")

    val isPro: Boolean
        get() = userDataPreferences.isProSeller

    val isRefurbishedDescriptionDisabled: Boolean
        get() = remoteConfigHelper.getBoolean("android_refurbished_description_disabled")

    /**
     * Only an HttpException carries an HTTP response to inspect; any other throwable returns null,
     * so no vote-specific state is produced.
     */
    private fun handleVoteError(e: Throwable): ResponseWrapper<Unit>? {
        return if (e is HttpException) {
            handleVoteError(e.response())
        } else {
            null
        }
    }

    /**
     * A 409 maps to CONFLICT and a 403 to BAD_PARAMETERS. A null response or any other code
     * returns null, leaving the mapper's default result in place.
     */
    private fun handleVoteError(response: Response<*>?): ResponseWrapper<Unit>? {
        if (response != null && response.code() == HttpURLConnection.HTTP_CONFLICT) {
            return ResponseWrapper<Unit>(PMWsCallStateEnum.CONFLICT)
        } else if (response != null && response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
            return ResponseWrapper<Unit>(PMWsCallStateEnum.BAD_PARAMETERS)
        }

        return null
    }

    /**
     * Adds a memo to a product
     * @param memo note string
     * @return visited product note
     */
    suspend fun addMemos(memo: String): ResponseWrapper<String> {
        // Returns before any request when no token is stored, so the UI can prompt for login.
        val token: String = userToken ?: return ResponseWrapper<String>(PMWsCallStateEnum.TOKEN_REQUIRED)

        try {
            val response: PMWebServiceResponse<String> =
                memoService.addMemos(WebserviceUtils.formatToken(token), userId, memo)
            // The result field is wrapped as a success directly, without passing through
            // mapResponse.
            return ResponseWrapper<String>(PMWsCallStateEnum.SUCCESS, response.result)
        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }
    }

    fun addToCart(trackCookie: Boolean, addToCartInput: AddToCartInput): Single<ResponseWrapper<CartResult>> {
        // Attaches the ad-tracking UUID only when preferences report it valid. This mutates the
        // caller's input object before its parameters are read below.
        if (appPreferences.isUuidTrackingAdsValid()) {
            addToCartInput.userSponsoredAdsId = appPreferences.uuidTrackingAds
        }

        // trackCookie chooses between sending PMConstants.cookieName and sending null. Error
        // bodies and thrown errors both go through CartHelper handlers. Because of onErrorReturn,
        // subscribers receive a wrapper value instead of an onError signal.
        return cartService
            .addToCart(
                if (trackCookie) PMConstants.cookieName else null,
                addToCartInput.parameters
            )
            .map { response ->
                WebServiceResponseMapper.mapResponse(
                    response
                ) { response -> CartHelper.parseErrorResponse(response) }
            }
            .onErrorReturn { throwable ->
                WebServiceResponseMapper.mapError(
                    throwable
                ) { error -> CartHelper.getErrorWrapper(error) }
            }
    }

    fun getCrossSell(category: String, productId: Long, shippingCountryId: Long, journeyId: String? = null): Single<ResponseWrapper<ProductCrossSellList>> {
        // The 3-second timeout raises a TimeoutException, which onErrorReturn then turns into an
        // error wrapper. A slow cross-sell call therefore ends as a failed result instead of
        // blocking the page.
        return cartService
            .getCrossSell(
                category,
                productId,
                shippingCountryId,
                journeyId)
            .timeout(3, TimeUnit.SECONDS)
            .map { response -> WebServiceResponseMapper.mapResponse(response) }
            .onErrorReturn { throwable -> WebServiceResponseMapper.mapError(throwable) }
    }

    /**
     * Persistence is delegated entirely to CartHelper with the injected cart preferences.
     */
    fun updateCart(cart: Cart?) {
        CartHelper.saveCart(cart, cartPreferences)
    }

    /**
     * Reads the locally cached "partnerSellers" file and parses its text into the seller list on
     * each emission.
     */
    fun getPartnerSellers(): Observable<List<FilePartnerSeller>> {
        return FileHelper.readFileContentRx("partnerSellers")
            .map { PartnerSellerHelper.parseSellers(it) }
    }

    /**
     * Gets product details
     * @param withPrice trigger for getting product offer
     * @param sku identifier
     * @param productId product identifier
     * @param price fixed price
     * @param withFee details flag
     * @param sellerId raw id of seller
     * @param brand product brand
     * @param category product category id
     * @return requested product
     */
    suspend fun getProduct(
        productId: Long?,
        withPrice: Boolean = false,
        sku: String,
        price: Long? = null,
        withFee: Boolean = false,
        sellerId: String? = null,
        brand: String?,
        category: String?, ): ResponseWrapper<PMProduct?> {
        // Parameter names differ from the input fields: sku is sent as query, price as
        // withFixedPrice and withFee as withDetails.
        val productInput: ProductInput = ProductInput(
            withPrice = withPrice,
            query = sku,
            withFixedPrice = price,
            withDetails = withFee,
            pmSellerId = sellerId,
            productBrand = brand,
            productCategoryId = category,
        )
        try {
            // A null productId is sent as 0. formatToken is given the token even when it is null,
            // for signed-out users.
            val response: Response<PMProduct> = service.getProduct(
                userToken = WebserviceUtils.formatToken(this.userToken),
                productId = productId ?: 0,
                parameters = productInput.parameters
            )
            return WebServiceResponseMapper.mapResponse(response)
        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }
    }

    suspend fun getRecommendations(categories: List<String>?, productId: Long?, prdCategory: String?, recommendationsTitle: String): ResponseWrapper<Recommendations?> {
        // coroutineScope runs both requests concurrently and waits for both. Both helpers catch
        // every throwable, so neither await throws here.
        return coroutineScope {
            val recommendationsDeferred: Deferred<Recommendations> = async { getProductRecommendations(categories, productId) }
            val rAdsDeferred: Deferred<List<RAd>?> = async {
                // A null productId becomes the string "null" through toString().
                getRAds(productId.toString(), prdCategory)
            }

            val recommendations = recommendationsDeferred.await()
            val rAds = rAdsDeferred.await()

            if (!rAds.isNullOrEmpty()) {
                // Recommendations may arrive with no placement list, so one is created before the
                // ads are inserted.
                if (recommendations.placements == null) {
                    recommendations.placements = ArrayList()
                }

                // Sponsored ads are shown as the first placement
                recommendations.placements?.add(
                    0, Placement(
                        "item_page_android_rads_placement_1",
                        recommendationsTitle,
                        null,
                        null,
                        null,
                        null,
                        rAds
                    )
                )
            }

            // Always reports SUCCESS. Even when both requests failed, the result is an empty
            // Recommendations with no ad placement.
            ResponseWrapper<Recommendations?>(PMWsCallStateEnum.SUCCESS, recommendations)
        }
    }

    private suspend fun getProductRecommendations(categories: List<String>?, productId: Long?): Recommendations {
        try {
            // The product id is sent as a string, and a null id becomes "null". Both Android
            // item-page channels are requested in one call.
            val input = RecommendationsInput(
                context = "PRODUCT_DETAILS",
                channels = listOf("item_page_android_placement_1", "item_page_android_placement_2"),
                categories = categories?.toMutableList(),
                suggestedStringToProduct = productId.toString(),
                suggestedIntToBuyer = userDataPreferences.getUserIdString()
            )

            return recommendationService.getRecommendations(input.parameters).result
        } catch (e: Throwable) {
            // Any failure, whether network, parsing or cancellation, yields an empty
            // Recommendations instead of propagating.
            return Recommendations()
        }
    }

    private suspend fun getRAds(productId: String, productCategory: String?): List<RAd>? {
        return try {
            // The UUID is renewed before the input is built, so the v2 request below reads the
            // fresh value.
            if (!isAdsV2Disabled) {
                appPreferences.renewUuidTrackingAds()
            }

            // This simply mirrors the v2 switch: true means v2 is enabled and the UUID was just
            // renewed.
            val hasRenewedUuid = !isAdsV2Disabled
            val apiUrl: String =
                if (hasRenewedUuid) "/restpublic/apps/ads/v2/adverts/search" else "/restpublic/apps/ads/search"

            val token: String? = WebserviceUtils.formatToken(userToken)

            // v2 sends zones, categoryId and uuid and leaves channels null. The legacy endpoint
            // sends only channels. Both branches ask for the CAROUSEL slot.
            val input = RAdInfoInput(
                productId = productId,
                pageType = RAdPageType.PRODUCT,
                channels = if (hasRenewedUuid) null else listOf("CAROUSEL"),
                zones = if (hasRenewedUuid) listOf("CAROUSEL") else null,
                categoryId = if (hasRenewedUuid) productCategory else null,
                lang = null,
                country = null,
                platform = "MOBILE_APP",
                uuid = if (hasRenewedUuid) uuidTrackingAds else null
            )

            val response = rAdsService.getRAds(apiUrl, token, input)
            // A non-2xx status yields no ads, so getRecommendations adds no sponsored placement.
            if (!response.isSuccessful) {
                return null
            }

            // Only the "carousel" member of the JSON body is parsed into RAdsList. A missing
            // member or body gives null, which becomes a null list.
            val adsList = Gson().fromJson(response.body()?.get("carousel"), RAdsList::class.java)
            adsList?.ads
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Gets product reviews
     * @param productId product identifier
     * @param page page number
     * @param sortType reviews sort type
     * @param pageSize page size
     * @return reviews for requested product and status success
     */
    suspend fun getReviews(
        productId: Long,
        page: Int,
        sortType: ReviewsSortTypeEnum,
        pageSize: Int
    ): ResponseWrapper<List<Review>> {
        // The constructor takes the arguments in the order pageSize, page, sortType, which differs
        // from this method's parameter order.
        val reviewsInput: ReviewsInput = ReviewsInput(pageSize, page, sortType)
        try {
            // Unlike getProduct, this request sends no user token.
            val response: Response<ArrayList<Review>> = service.getReviews(productId, reviewsInput.parameters)
            return WebServiceResponseMapper.mapResponse(response)
        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }
    }

    suspend fun getSellerHeader(sellerId: String): ResponseWrapper<SearchSellerHeader> {
        try {
            val response: Response<SearchSellerHeader> = searchService.getSellerHeader(sellerId)
            return WebServiceResponseMapper.mapResponse(response)
        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }
    }

    /**
     * Posts a vote
     * @param productId product identifier
     * @param isUpVote vote up
     * @return vote result
     */
    suspend fun upVoteOrDownVote(productId: Long, isUpVote: Boolean): ResponseWrapper<Unit> {
        // As in addMemos, voting needs a stored token and otherwise stops here without a network
        // call.
        val token: String = userToken ?: return ResponseWrapper<Unit>(PMWsCallStateEnum.TOKEN_REQUIRED)

        try {
            val response: Response<Unit> =
                service.upVoteOrDownVote(WebserviceUtils.formatToken(token), productId, isUpVote)
            // The handler turns error responses with 409 or 403 codes into vote-specific states.
            // Other codes use the mapper's default handling.
            return WebServiceResponseMapper.mapResponse(
                response,
                handler = { response -> handleVoteError(response) })
        } catch (e: Throwable) {
            // The same status mapping applies when the call throws an HttpException instead of
            // returning an error response.
            return WebServiceResponseMapper.mapError<Unit>(e, handler = { error ->
                handleVoteError(error)
            })
        }
    }

    /**
     * Remove a product memo
     * @param sku product identifier
     * @return visited product note
     */
    suspend fun removeMemos(sku: String): ResponseWrapper<PMWebServiceResponse<String>> {
        // Unlike addMemos, the whole PMWebServiceResponse is returned inside the wrapper, not just
        // its result.
        val token: String = userToken ?: return ResponseWrapper<PMWebServiceResponse<String>>(PMWsCallStateEnum.TOKEN_REQUIRED)

        try {
            val response: Response<PMWebServiceResponse<String>> =
                memoService.removeMemos(WebserviceUtils.formatToken(token), userId, sku)
            // The memo is removed by sku together with the current userId, which may be null if
            // preferences hold no id.
            return WebServiceResponseMapper.mapResponse(response)
        } catch (e: Throwable) {
            return WebServiceResponseMapper.mapError(e)
        }
    }
}
