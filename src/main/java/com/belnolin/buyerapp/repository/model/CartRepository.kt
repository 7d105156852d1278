package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.cart.helper.CartHelper
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.CartService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.repository.webservice.model.input.CartItemCountInput
import io.reactivex.Single

/**
 * Repository responsible of the interaction with the cart
 * @property cartService interface with the ws to recover cart infos
 * @property cartHelper Helper for the cart singleton
 * @property userDataPreferences singleton to fetch and save user data on the disk
 */
class CartRepository(
    private val cartService: CartService = PMRestClient.shared.cartService,
    private val cartHelper: CartHelper = CartHelper,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /**
     * Function to fetch the cart token
     */
    fun getToken(): String? = Cart.instance.token

    fun getCartId(): Long? = Cart.instance.cartId

    /**
     * Function to call the ws to fetch the cart item count
     */
    fun getCartItemsCount():Single<ResponseWrapper<Cart>>{
        // The item count request is keyed on the stored user id string.
        val cartItemCountInput = CartItemCountInput(userDataPreferences.getUserIdString())
        val requestParameters: MutableMap<String, String> = cartItemCountInput.parameters
        // onErrorReturn turns failures into an error wrapper, so this Single emits a
        // ResponseWrapper value instead of signalling onError; subscribers need no error handler.
        return cartService.getCartItemsCount(requestParameters).map{ response ->
            WebServiceResponseMapper.mapResponse(response)}
        .onErrorReturn { t ->  WebServiceResponseMapper.mapError(t) }
    }

    /**
     * Function to update the singleton cart state
     */
    fun updateCart(cart: Cart) = cartHelper.saveCart(cart)

}
