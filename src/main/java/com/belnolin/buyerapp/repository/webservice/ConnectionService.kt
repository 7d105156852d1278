package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: ConnectionService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface ConnectionService {

    @DELETE("connection/token")
    suspend fun removeToken(@Header("Authorization") token: String?): PMWebServiceResponse<String?>

    @FormUrlEncoded @POST("connection/login")
    suspend fun doLogin(@Field("login") login: String, @Field("password") password: String, @Field("deviceId") deviceId: String?, @Field("withUser") withUser: Boolean): Response<PMUser>

    @FormUrlEncoded @POST("connection/login/verified")
    suspend fun doLoginWithVerificationToken(@Field("verificationToken") verificationToken: String, @Field("withUser") withUser: Boolean): Response<PMUser>
}
