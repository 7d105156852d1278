package com.belnolin.buyerapp.repository.webservice

import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: ReviewService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface ReviewService {

    @POST("reviews/{reviewId}/abuse")
    suspend fun submitAbuse(@Header("Authorization") token: String?, @Path("reviewId") reviewId: Long, @QueryMap parameters: Map<String, String>): Response<Unit>

    @POST("products/{productId}/reviews")
    suspend fun publishReview(@Header("Authorization") token: String?, @Path("productId") productId: Long, @QueryMap parameters: Map<String, String>): Response<Unit>
}
