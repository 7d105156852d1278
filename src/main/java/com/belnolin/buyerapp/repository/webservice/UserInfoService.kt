package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.account.PMUser
import retrofit2.http.*

/**
 * Retrofit service: UserInfoService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface UserInfoService {

    @GET("user")
    suspend fun getUserInfo(@Header("Authorization") token: String?): PMWebServiceResponse<PMUser>
}
