package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.club.ClubInfoResult
import com.belnolin.buyerapp.repository.webservice.model.club.ClubSubscriptionResult
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: ClubService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface ClubService {

    @GET("club")
    suspend fun getInfo(@Header("Authorization") token: String?): Response<ClubInfoResult>

    @POST("club/subscription")
    suspend fun subscribeToClub(@Header("Authorization") token: String?): Response<ClubSubscriptionResult>
}
