package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.settings.PushOptIn
import com.belnolin.buyerapp.repository.webservice.model.settings.PushOptInGroup
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: SettingsService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface SettingsService {

    @GET("settings/push")
    suspend fun fetchPushOptIns(@Header("Authorization") token: String?): Response<List<PushOptInGroup>>

    @PUT("settings/push")
    suspend fun submitPushOptIns(@Header("Authorization") token: String?, @Body options: List<PushOptIn>): Response<Unit>
}
