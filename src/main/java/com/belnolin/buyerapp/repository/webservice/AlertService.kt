/*
 * Declares the price alert endpoints as suspending Retrofit calls that return raw Response
 * objects, so callers check the status and body themselves.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.pricealert.AlertPage
import com.belnolin.buyerapp.repository.webservice.model.pricealert.AlertResult
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: AlertService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface AlertService {

    // The list is paged by a start offset and a count.
    @GET("alerts")
    suspend fun getAlerts(@Header("Authorization") token: String?, @Query("start") start: Int, @Query("count") count: Int): Response<AlertPage>

    @POST("alerts")
    suspend fun createAlert(@Header("Authorization") token: String?, @Body alert: AlertResult): Response<AlertResult>

    // Reads the alert by product id, while update and delete address it by alert id.
    @GET("alerts/product/{productId}")
    suspend fun getAlert(@Header("Authorization") token: String?, @Path("productId") productId: String): Response<AlertResult>

    @PUT("alerts/{alertId}")
    suspend fun updateAlert(@Header("Authorization") token: String?, @Path("alertId") alertId: Long, @Body alert: AlertResult): Response<AlertResult>

    // Response<Void> carries only the status, and its body is null.
    @DELETE("alerts/{alertId}")
    suspend fun deleteAlert(@Header("Authorization") token: String?, @Path("alertId") alertId: Long): Response<Void>
}
