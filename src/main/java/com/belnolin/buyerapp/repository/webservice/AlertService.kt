package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.pricealert.AlertResult
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: AlertService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface AlertService {

    @GET("alerts")
    suspend fun getAlerts(@Header("Authorization") token: String?, @Query("start") start: Int, @Query("count") count: Int): Response<com.belnolin.buyerapp.repository.model.AlertListResult>

    @POST("alerts")
    suspend fun submitAlert(@Header("Authorization") token: String?, @QueryMap parameters: Map<String, String>): Response<AlertResult>

    @DELETE("alerts/{alertId}")
    suspend fun deleteAlert(@Header("Authorization") token: String?, @Path("alertId") alertId: Long): Response<Unit>

    @GET("alerts/product/{productId}")
    suspend fun fetchAlertData(@Header("Authorization") token: String?, @Path("productId") productId: Long): Response<AlertResult>
}
