/*
 * Fetches ads and reports click and view events for them. getRAds and the two plain event calls
 * take their endpoint through @Url; Retrofit resolves a relative value against the base URL and
 * uses an absolute one as it is. The headline events always go to fixed paths.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.input.RAdEventInput
import com.belnolin.buyerapp.repository.webservice.model.input.RAdInfoInput
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: RAdsService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface RAdsService {

    // The ad payload comes back as an untyped Gson JsonObject for the caller to parse.
    @POST
    suspend fun getRAds(@Url url: String, @Header("Authorization") token: String?, @Body adInfoInput: RAdInfoInput): Response<JsonObject>

    // The click and view calls share one body type and differ only in the tag URL given.
    @POST
    suspend fun sendRAdClickEvent(@Url tag: String, @Header("Authorization") token: String?, @Body body: RAdEventInput): Response<Unit>

    @POST
    suspend fun sendRAdViewEvent(@Url tag: String, @Header("Authorization") token: String?, @Body body: RAdEventInput): Response<Unit>

    @POST("rads/headline/click")
    suspend fun sendRAdHeadlineClickEvent(@Header("Authorization") token: String?, @Body body: RAdEventInput): Response<Unit>

    @POST("rads/headline/view")
    suspend fun sendRAdHeadlineViewEvent(@Header("Authorization") token: String?, @Body body: RAdEventInput): Response<Unit>
}
