/*
 * Fetches a product, its reviews and its economic operators, and votes on a review. Only the
 * product fetch and the vote send a token.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.product.EconomicOperator
import com.belnolin.buyerapp.repository.webservice.model.product.PMProduct
import com.belnolin.buyerapp.repository.webservice.model.product.Review
import com.belnolin.buyerapp.repository.webservice.model.product.EconomicOperatorInput
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: ProductDetailsService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface ProductDetailsService {

    // The token comes after the path value here, and extra query values go through the parameters
    // map.
    @GET("products/{productId}")
    suspend fun getProduct(@Path("productId") productId: Long?, @Header("Authorization") userToken: String?, @QueryMap parameters: Map<String, String>): Response<PMProduct>

    // Reviews are read without a token, with options in the parameters map.
    @GET("products/{productId}/reviews")
    suspend fun getReviews(@Path("productId") productId: Long, @QueryMap parameters: Map<String, String>): Response<ArrayList<Review>>

    // isUpVote true votes up and false votes down, sent as the up query value.
    @POST("reviews/{reviewId}/vote")
    suspend fun upVoteOrDownVote(@Header("Authorization") token: String?, @Path("reviewId") reviewId: Long, @Query("up") isUpVote: Boolean): Response<Unit>

    // EconomicOperatorInput is sent as the single query value cnames, converted by Retrofit's
    // string converter, which falls back to toString.
    @GET("products/{productId}/economicoperators")
    suspend fun getEconomicOperators(@Path("productId") productId: Long, @Query("cnames") input: EconomicOperatorInput): Response<List<EconomicOperator>>
}
