/*
 * Handles sign-in, token removal and fetching a device token.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import com.belnolin.buyerapp.repository.webservice.model.device.DeviceToken
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: ConnectionService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface ConnectionService {

    // Returns PMWebServiceResponse directly rather than a Retrofit Response, so a non-2xx status
    // is thrown from the call as an HttpException.
    @DELETE("connection/token")
    suspend fun removeToken(@Header("Authorization") token: String?): PMWebServiceResponse<String?>

    @GET("connection/devicetoken")
    suspend fun getDeviceToken(): Response<DeviceToken>

    // Both login calls answer with a list of PMUser.
    @FormUrlEncoded @POST("connection/login")
    suspend fun login(@FieldMap parameters: Map<String, String>): Response<ArrayList<PMUser>>

    // Signs in with a verification token field instead of the parameters map.
    @FormUrlEncoded @POST("connection/login/verified")
    suspend fun loginWithVerificationToken(@Field("verificationToken") verificationToken: String): Response<ArrayList<PMUser>>
}
