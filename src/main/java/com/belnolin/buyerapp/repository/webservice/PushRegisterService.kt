package com.belnolin.buyerapp.repository.webservice

import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: PushRegisterService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface PushRegisterService {

    @POST
    suspend fun registerDevice(@Url path: String, @Body parameters: Map<String, @JvmSuppressWildcards Any?>): Response<Unit>
}
