package com.belnolin.buyerapp.repository.webservice

import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: ShopOpeningConfirmationService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface ShopOpeningConfirmationService {

    @FormUrlEncoded @POST("shop/confirmation")
    suspend fun validateShopOpening(@Header("Authorization") token: String?, @FieldMap values: Map<String, String>): Response<JsonObject>
}
