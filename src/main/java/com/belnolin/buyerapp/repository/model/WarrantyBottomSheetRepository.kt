/*
 * Adds cross-sell items and warranty add-ons to the cart over web services, and deletes cross-sell
 * items from it, turning every response or error into a ResponseWrapper. The cross-sell calls
 * return RxJava Singles that convert failures with onErrorReturn, so subscribers get a wrapper
 * instead of an error signal. The warranty call is a suspend function that catches failures with
 * runCatching. It builds its request from the shared Cart.instance and the stored user id, so a
 * cart must already be loaded. updateCart saves a returned cart through CartHelper.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.common.ItmSourceCodeEnum
import com.belnolin.buyerapp.feature.cart.helper.CartHelper
import com.belnolin.buyerapp.repository.webservice.model.warranty.WarrantyCart
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.CampaignPreferences
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.CartService
import com.belnolin.buyerapp.repository.webservice.WarrantyService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.repository.webservice.model.cart.CartResult
import com.belnolin.buyerapp.repository.webservice.model.input.AddToCartInput
import io.reactivex.Single

/**
 * Every dependency defaults to the shared REST client or a preferences object, so it can be built
 * with no arguments or given substitutes.
 */
class WarrantyBottomSheetRepository(
    private val service: WarrantyService = PMRestClient.shared.warrantyService,
    private val cartService: CartService = PMRestClient.shared.cartService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val campaignPreferences: CampaignPreferences = CampaignPreferences,
    private val appPreferences: AppPreferences = AppPreferences
) {

    fun addCrossSellToCart(
        advertId: Long?,
        itmSourceCode: ItmSourceCodeEnum
    ): Single<ResponseWrapper<CartResult>> {
        // The input reads campaign preferences itself; advert id and source code are set on the
        // same object afterwards, and its parameters map is what gets sent.
        val addToCartInputInteractor = AddToCartInput(
            campaignPreferences, userAccountId = userDataPreferences.getUserIdString()
        ).also { it.advertId = advertId }.also { it.itmSourceCode = itmSourceCode }

        // The sponsored-ads id is attached only while the tracking UUID is valid; otherwise the
        // request carries no such field.
        if (appPreferences.isUuidTrackingAdsValid()) {
            addToCartInputInteractor.userSponsoredAdsId = appPreferences.uuidTrackingAds
        }

        return cartService
            .addToCart(null, addToCartInputInteractor.parameters, false)
            .map {
                // Error payloads inside a successful response are parsed by CartHelper into the
                // wrapper.
                WebServiceResponseMapper.mapResponse(it) { c ->
                    CartHelper.parseErrorResponse(c)
                }
            }.onErrorReturn {
                // Network or HTTP failures become an error wrapper here, so the Single never ends
                // in onError.
                WebServiceResponseMapper.mapError(it) { e ->
                    CartHelper.getErrorWrapper(e)
                }
            }
    }

    suspend fun addWarrantyToCart(
        advertId: Long?,
        warrantyAdvertId: Long?,
        itemId: Long?,
    ): ResponseWrapper<Unit> {
        // runCatching covers both building the request from the cart and the service call, so any
        // exception from either ends in mapError.
        return runCatching {
            // Arguments are positional and must follow WarrantyCart's constructor order; cart id,
            // token and last change date come from separate reads of Cart.instance.
            val warrantyCart = WarrantyCart(
                cart.cartId,
                advertId,
                warrantyAdvertId,
                itemId,
                249L,
                userId,
                cart.token,
                cart.lastContentChangeDate
            )
            service.addOrRemoveWarranty(warrantyCart)
        }.fold(
            onSuccess = { response -> WebServiceResponseMapper.mapResponse(response) },
            onFailure = { ex -> WebServiceResponseMapper.mapError(ex) }
        )
    }

    fun deleteCrossSellFromCart(
        advertId: Long?,
        sellerId: Long?,
        source: String?
    ): Single<ResponseWrapper<Cart>> {
        return cartService
            .deleteFromCart(advertId, sellerId, source)
            .map { WebServiceResponseMapper.mapResponse(it) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }
    }

    /**
     * A getter rather than a stored value, so each access reads the current Cart.instance.
     */
    val cart get() = Cart.instance

    /**
     * Null when no id is stored or it is not numeric: "42" gives 42, "abc" gives null.
     */
    val userId get() = userDataPreferences.getUserIdString()?.toLongOrNull()

    fun updateCart(cart: Cart?) {
        CartHelper.saveCart(cart)
    }
}
