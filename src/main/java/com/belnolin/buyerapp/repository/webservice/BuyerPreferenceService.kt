/*
 * Pairs a GET that fetches each buyer account form with a form-encoded POST that submits values to
 * the same path. It covers address, email, password and personal info, and every call takes the
 * token.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.form.Form
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: BuyerPreferenceService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface BuyerPreferenceService {

    // Shares the path buyer/forms/address with submitAddressForm.
    @GET("buyer/forms/address")
    suspend fun getAddressForm(@Header("Authorization") token: String?): Response<Form>

    // encoded = false, as by default, has Retrofit URL-encode the keys and values.
    @FormUrlEncoded @POST("buyer/forms/address")
    suspend fun submitAddressForm(@Header("Authorization") token: String?, @FieldMap(encoded = false) values: Map<String, String?>): Response<Void>

    @GET("buyer/forms/email")
    suspend fun getEmailForm(@Header("Authorization") token: String?): Response<Form>

    // Submit calls return Response<Void>, so success is read from the status code alone.
    @FormUrlEncoded @POST("buyer/forms/email")
    suspend fun submitEmailForm(@Header("Authorization") token: String?, @FieldMap values: Map<String, String>): Response<Void>

    @GET("buyer/forms/password")
    suspend fun getPasswordForm(@Header("Authorization") token: String?): Response<Form>

    // Posts the password form fields as a form-encoded map.
    @FormUrlEncoded @POST("buyer/forms/password")
    suspend fun submitPasswordForm(@Header("Authorization") token: String?, @FieldMap values: Map<String, String>): Response<Void>

    @GET("buyer/forms/personalinfo")
    suspend fun getPersonalInfoForm(@Header("Authorization") token: String?): Response<Form>

    // Posts the personal info fields the same way as the other submit calls.
    @FormUrlEncoded @POST("buyer/forms/personalinfo")
    suspend fun submitPersonalInfoForm(@Header("Authorization") token: String?, @FieldMap values: Map<String, String>): Response<Void>
}
