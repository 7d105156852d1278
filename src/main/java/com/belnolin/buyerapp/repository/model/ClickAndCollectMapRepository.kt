/*
 * Wraps the click-and-collect network calls: adding an advert to the cart with a chosen pick-up
 * store, fetching one store's pick-up details, listing pick-up stores near a position, and saving
 * a cart locally. Services and preference objects default to the shared REST client and preference
 * singletons but can be passed in. Add-to-cart returns an RxJava Single whose errors are folded
 * into a ResponseWrapper. The fetch calls suspend and return a ResponseWrapper whether the call
 * succeeds, throws or returns no body.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.common.ItmSourceCodeEnum
import com.belnolin.buyerapp.feature.cart.helper.CartHelper
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.CampaignPreferences
import com.belnolin.buyerapp.repository.preferences.CartPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.CartService
import com.belnolin.buyerapp.repository.webservice.ClickAndCollectService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.repository.webservice.model.cart.CartResult
import com.belnolin.buyerapp.repository.webservice.model.clickandcollect.ClickAndCollectStore
import com.belnolin.buyerapp.repository.webservice.model.clickandcollect.PickUpStoreDetails
import com.belnolin.buyerapp.repository.webservice.model.input.AddToCartInput
import io.reactivex.Single

class ClickAndCollectMapRepository(
    private val clickAndCollectService: ClickAndCollectService = PMRestClient.shared.clickAndCollectService,
    private val cartService: CartService = PMRestClient.shared.cartService,
    private val campaignPreferences: CampaignPreferences = CampaignPreferences,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val appPreferences: AppPreferences = AppPreferences,
    private val cartPreferences: CartPreferences = CartPreferences
) {

    fun addToCart(advertId: Long, storeId: String, itmSourceCode: ItmSourceCodeEnum): Single<ResponseWrapper<CartResult>> =
        AddToCartInput(campaignPreferences, userDataPreferences.getUserIdString())
            .apply {
                // The input is built from campaign preferences and the user id, then given the
                // advert, store and source code before its parameters are read.
                this.advertId = advertId
                this.pickUpStoreId = storeId
                this.itmSourceCode = itmSourceCode
                if (appPreferences.isUuidTrackingAdsValid()) userSponsoredAdsId = appPreferences.uuidTrackingAds // Only set if the UUID is valid
            }
            .let {
                // Response parsing and error mapping both go through CartHelper, so cart-specific
                // error shapes end up in the wrapper.
                cartService.addToCart(parameters = it.parameters)
                    .map { response -> WebServiceResponseMapper.mapResponse(response, CartHelper::parseErrorResponse) }
                    .onErrorReturn { t -> WebServiceResponseMapper.mapError(t, CartHelper::getErrorWrapper) }
            }


    suspend fun fetchPickUpStoreDetails(advertId: Long, storeId: String): ResponseWrapper<PickUpStoreDetails> =
        runCatching {
            // runCatching turns any thrown exception into the onFailure branch.
            clickAndCollectService.fetchPickUpStoreDetails(advertId, storeId)
        }.fold(
            onSuccess = {
                if (it.body() != null) {
                    // A non-null body is mapped as a success.
                    WebServiceResponseMapper.mapResponse(it)
                } else {
                    // A missing body, such as an empty response, is reported as an error with no
                    // throwable.
                    WebServiceResponseMapper.mapError(null)
                }
            },
            onFailure = { e -> WebServiceResponseMapper.mapError(e) }
        )

    /** Fetch the list of pick-up stores for an advert. */
    suspend fun fetchPickUpStores(advertId: Long, latitude: Double, longitude: Double): ResponseWrapper<List<ClickAndCollectStore>> =
        runCatching {
            // Uses the same null-body and failure handling as the store-details fetch.
            clickAndCollectService.fetchPickUpStores(advertId, latitude, longitude)
        }.fold(
            onSuccess = {
                if (it.body() != null) {
                    WebServiceResponseMapper.mapResponse(it)
                } else {
                    WebServiceResponseMapper.mapError(null)
                }
            },
            onFailure = { e -> WebServiceResponseMapper.mapError(e) }
        )

    fun updateCart(cart: Cart?) {
        // The cart, possibly null, is passed straight to CartHelper.
        CartHelper.saveCart(cart, cartPreferences)
    }

}
