package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.form.Form
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: SAVService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface SAVService {

    @GET("sav/forms/address")
    suspend fun getSAVAddressForm(@Header("Authorization") token: String?): Response<Form>

    @FormUrlEncoded @POST("sav/forms/address")
    suspend fun saveSAVAddress(@Header("Authorization") token: String?, @FieldMap values: Map<String, String>): Response<JsonObject>
}
