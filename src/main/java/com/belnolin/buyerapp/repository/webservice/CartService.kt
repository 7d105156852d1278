/*
 * Declares the cart endpoints as RxJava Singles of raw Responses. None of them takes an
 * Authorization header.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.repository.webservice.model.cart.CartResult
import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSellList
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: CartService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface CartService {

    // cookie and withCookie default to null, and Retrofit omits a null header or query value, so
    // callers may pass just the parameters map.
    @POST("cart/items")
    fun addToCart(@Header("Cookie") cookie: String? = null, @QueryMap parameters: Map<String, String>, @Query("withCookie") withCookie: Boolean? = null): Single<Response<CartResult>>

    @GET("cart/count")
    fun getCartItemsCount(@QueryMap parameters: Map<String, String>): Single<Response<Cart>>

    // seller defaults to null and is then left out of the query.
    @GET("cart/crosssell")
    fun getCrossSell(@Query("category") category: String?, @Query("productId") productId: Long?, @Query("context") context: Long?, @Query("seller") seller: String? = null): Single<Response<ProductCrossSellList>>

    // The token goes in the query string here, not in a header, and the answer is a Cart.
    @DELETE("carts/{cartId}/items/{itemId}")
    fun deleteFromCart(@Path("cartId") cartId: Long?, @Path("itemId") itemId: Long?, @Query("token") token: String?): Single<Response<Cart>>
}
