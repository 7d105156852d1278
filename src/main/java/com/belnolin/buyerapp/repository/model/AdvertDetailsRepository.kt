/*
 * Gives the advert page one place to add the advert to the cart, load its cross-sell products and
 * store the returned cart, plus the user, tracking and remote-config facts the page reads. Each
 * network call returns a Single that does not fail: answers go through
 * WebServiceResponseMapper.mapResponse and thrown errors through mapError, so callers switch on
 * the wrapper's state. The constructor defaults point at the shared singletons, and other
 * instances can be passed in their place.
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
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.ReliabilityEnum
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.repository.webservice.model.cart.CartResult
import com.belnolin.buyerapp.repository.webservice.model.input.AddToCartInput
import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSellList
import com.belnolin.buyerapp.util.RemoteConfigHelper
import io.reactivex.Single

/**
 * An advert's page: adding it to the cart, the products sold with it, and the settings and user
 * facts the page reads.
 */
class AdvertDetailsRepository(
    private val cartService: CartService = PMRestClient.shared.cartService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val appPreferences: AppPreferences = AppPreferences,
    private val campaignPreferences: CampaignPreferences = CampaignPreferences,
    private val cartPreferences: CartPreferences = CartPreferences,
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper
) {

    fun getUserId(): String? = userDataPreferences.getUserIdString()

    /**
     * Logged in here means only that a light token is stored; the user id is not checked.
     */
    fun isUserConnected(): Boolean = userDataPreferences.getTokenLight() != null

    fun getReliability(): ReliabilityEnum = userDataPreferences.getReliability()

    /** The advertising id, sent only while it is valid. */
    fun getTrackingId(): String? =
        if (appPreferences.isUuidTrackingAdsValid()) appPreferences.uuidTrackingAds else null

    /**
     * Each flag reads a remote-config boolean by its key; true turns the matching part of the page
     * off.
     */
    fun isBuyerProtectionWithAmountDisabled(): Boolean =
        remoteConfigHelper.getBoolean("android_buyerprotection_with_amount_disabled")

    fun isCrossSellDisabled(): Boolean = remoteConfigHelper.getBoolean("android_cross_sell_disabled")

    fun isRefurbishedDescriptionDisabled(): Boolean =
        remoteConfigHelper.getBoolean("android_refurbished_description_disabled")

    /** Cart error bodies are read by CartHelper, as for every add to cart. */
    fun addToCart(advertId: Long?, isSponsored: Boolean, itmSourceCode: ItmSourceCodeEnum): Single<ResponseWrapper<CartResult>> {
        val input = AddToCartInput(campaignPreferences, getUserId()).also {
            it.advertId = advertId
            it.itmSourceCode = itmSourceCode
            // The sponsored ad id is set only for a sponsored advert while the advertising id is
            // valid; otherwise the input leaves it unset.
            if (isSponsored && appPreferences.isUuidTrackingAdsValid()) {
                it.userSponsoredAdsId = appPreferences.uuidTrackingAds
            }
        }
        // CartHelper's handlers read error answers and thrown errors first; when they return null
        // the mapper's defaults apply, for example a 409 becomes CONFLICT.
        return cartService.addToCart(parameters = input.parameters)
            .map { WebServiceResponseMapper.mapResponse(it, CartHelper::parseErrorResponse) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it, CartHelper::getErrorWrapper) }
    }

    /**
     * Same mapping without a handler: a network IOException becomes CANCEL and a 404 becomes
     * NOT_FOUND.
     */
    fun getCrossSell(category: String, productId: Long, cartId: Long): Single<ResponseWrapper<ProductCrossSellList>> =
        cartService.getCrossSell(category, productId, cartId)
            .map { WebServiceResponseMapper.mapResponse(it) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    fun updateCart(cart: Cart?) {
        // The cart goes through CartHelper into cartPreferences, null included.
        CartHelper.saveCart(cart, cartPreferences)
    }
}
