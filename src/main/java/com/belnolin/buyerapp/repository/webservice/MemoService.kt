/*
 * Lists, adds and removes the memos of the user id given in the path, each call with the token.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.memo.MemoResult
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: MemoService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface MemoService {

    // The page number and page size are sent as strings.
    @GET("users/{userId}/memos")
    suspend fun getMemos(@Header("Authorization") token: String?, @Path("userId") userId: String?, @Query("page") pageNumber: String?, @Query("pageSize") pageSize: String?): Response<MemoResult>

    // Adds several memos in one call through the ids query string. The body is read directly as
    // PMWebServiceResponse.
    @POST("users/{userId}/memos")
    suspend fun addMemos(@Header("Authorization") token: String?, @Path("userId") userId: String?, @Query("ids") memoIds: String): PMWebServiceResponse<String>

    // Here PMWebServiceResponse is wrapped in Response, so the status can be read without an
    // exception.
    @DELETE("users/{userId}/memos/{id}")
    suspend fun removeMemos(@Header("Authorization") token: String?, @Path("userId") userId: String?, @Path("id") id: String): Response<PMWebServiceResponse<String>>
}
