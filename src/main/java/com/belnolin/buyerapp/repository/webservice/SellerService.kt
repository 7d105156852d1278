/*
 * Two public reads about sellers with no Authorization header: paged feedback, and a legal notice
 * found by its id.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.seller.SellerFeedbackResult
import com.belnolin.buyerapp.repository.webservice.model.seller.SellerLegal
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: SellerService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface SellerService {

    // Each of page, role, type and period is dropped from the query when null.
    @GET("sellers/{sellerId}/feedback")
    suspend fun getFeedback(@Path("sellerId") sellerId: Long, @Query("page") page: Int?, @Query("role") role: String?, @Query("type") type: String?, @Query("period") period: String?): Response<SellerFeedbackResult>

    // Returns the unwrapped envelope, so an HTTP error surfaces as a thrown exception, not as a
    // Response.
    @GET("sellers/notices/{noticeId}")
    suspend fun getNotice(@Path("noticeId") noticeId: String): PMWebServiceResponse<SellerLegal>
}
