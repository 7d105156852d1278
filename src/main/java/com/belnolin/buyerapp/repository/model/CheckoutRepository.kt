/*
 * Gives read access to the id and token of the cart it is given.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.webservice.model.cart.Cart

class CheckoutRepository(val cart: Cart = Cart.instance) {
    fun getCartId(): Long? = cart.cartId
    fun getTokenId(): String? = cart.token
}
