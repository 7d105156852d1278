package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.form.Form
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: EmailModificationService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface EmailModificationService {

    @GET("shop/forms/email")
    suspend fun getEmailModificationForm(@Header("Authorization") token: String?): Response<Form>

    @FormUrlEncoded @POST("shop/forms/email")
    suspend fun updateUserInformation(@Header("Authorization") token: String?, @FieldMap values: Map<String, String>): Response<Void>
}
