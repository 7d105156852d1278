package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.purchase.PurchaseResult
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: PurchaseService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface PurchaseService {

    @GET("purchases")
    suspend fun getPurchases(@Header("Authorization") token: String?, @Query("lastPurchaseId") lastPurchaseId: Long?): Response<List<PurchaseResult>>
}
