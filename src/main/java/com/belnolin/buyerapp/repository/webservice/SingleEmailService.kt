/*
 * Reads the form for confirming a single e-mail address and posts its values. Neither call uses
 * Authorization; the save identifies the app through the App-Token and Device-Model headers
 * instead.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.form.Form
import com.belnolin.buyerapp.repository.webservice.model.login.SingleEmailResult
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: SingleEmailService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface SingleEmailService {

    @GET("login/forms/email")
    suspend fun getSingleEmailForm(@Query("orderId") orderId: Int): Response<Form>

    // Values go URL-encoded, and Retrofit leaves out a header whose value is null.
    @FormUrlEncoded @POST("login/email")
    suspend fun saveSingleEmail(@Header("App-Token") appToken: String?, @Header("Device-Model") deviceModel: String?, @FieldMap values: Map<String, String>): Response<SingleEmailResult>
}
