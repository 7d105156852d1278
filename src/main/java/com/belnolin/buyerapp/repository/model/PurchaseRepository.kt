/*
 * Fetches the user's purchases as a suspend call. Without a stored token it returns TOKEN_REQUIRED
 * and makes no request. Otherwise it sends the formatted token and maps both the reply and any
 * thrown failure into a ResponseWrapper.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.PurchaseService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.purchase.PurchaseResult
import com.belnolin.buyerapp.util.WebserviceUtils

class PurchaseRepository(
    val service: PurchaseService = PMRestClient.shared.purchaseService,
    val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    suspend fun getPurchases(lastPurchaseId: Long?): ResponseWrapper<List<PurchaseResult>?> {
        if (token == null) {
            return ResponseWrapper(PMWsCallStateEnum.TOKEN_REQUIRED)
        }
        val authToken = WebserviceUtils.formatToken(token)
        return runCatching {
            // lastPurchaseId is passed to the service unchanged, including null.
            service.getPurchases(authToken, lastPurchaseId)
        }.fold(
            onSuccess = { WebServiceResponseMapper.mapResponse(it) },
            onFailure = { WebServiceResponseMapper.mapError(it) }
        )
    }

    /**
     * A getter over preferences, re-read on every access.
     */
    val token: String? get() = userDataPreferences.getTokenLight()
}
