package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.form.Form
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: ShopOpeningService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface ShopOpeningService {

    @GET("shop/forms/opening")
    suspend fun getShopOpeningForm(@Header("Authorization") token: String?): Response<Form>

    @POST("shop/forms/opening")
    suspend fun validateShopOpeningInformation(@Header("Authorization") token: String?, @QueryMap queryMap: Map<String, String>): Response<JsonObject>
}
