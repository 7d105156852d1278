/*
 * Fetches a page of memos and removes a memo through the memo web service. Each call reads the
 * session token and user id fresh from user preferences. Both methods wrap the service call in
 * runCatching and fold the result into a ResponseWrapper. A returned response goes through
 * WebServiceResponseMapper.mapResponse, and any thrown exception goes to mapError, so callers get
 * a wrapper rather than an exception. The service and preferences are constructor defaults, so
 * other instances can be passed in.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.MemoService
import com.belnolin.buyerapp.repository.webservice.model.PMWebServiceResponse
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.memo.MemoResult
import com.belnolin.buyerapp.util.WebserviceUtils

@SuppressWarnings("MagicNumber")
class MemoRepository(
    private val service: MemoService = PMRestClient.shared.memoService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /**
     * Read from preferences on every access and never cached, so a login or logout between calls
     * is picked up.
     */
    val token: String?
        get() = userDataPreferences.getTokenLight()

    val userId: String?
        get() = userDataPreferences.getUserIdString()

    /*

    Memo

     */

    suspend fun getMemos(
        pageNumber: String?,
        pageSize: String?
    ): ResponseWrapper<MemoResult> {
        val memoToken = WebserviceUtils.formatToken(token)
        // A null token returns TOKEN_REQUIRED without calling the service.
        if (token == null) {
            return ResponseWrapper(
                PMWsCallStateEnum.TOKEN_REQUIRED
            )
        }
        return runCatching {
            // pageNumber and pageSize go to the service as given, nulls included.
            service.getMemos(
                memoToken,
                userId,
                pageNumber,
                pageSize
            )
        }.fold(
            onSuccess = { response ->
                WebServiceResponseMapper.mapResponse(
                    response
                )
            },
            onFailure = { throwable ->
                WebServiceResponseMapper.mapError(
                    throwable
                )
            }
        )
    }

    suspend fun removeMemos(
        idMemo: String
    ): ResponseWrapper<PMWebServiceResponse<String>> {
        val memoToken = WebserviceUtils.formatToken(token)
        return runCatching {
            service.removeMemos(
                memoToken,
                userId,
                idMemo
            )
        }.fold(
            onSuccess = { response ->
                WebServiceResponseMapper.mapResponse(
                    response
                )
            },
            onFailure = { throwable ->
                WebServiceResponseMapper.mapError(
                    throwable
                )
            }
        )
    }
}
