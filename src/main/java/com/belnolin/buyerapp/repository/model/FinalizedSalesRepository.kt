/*
 * Loads one page of finalized sales filtered by transaction state names. Each call authenticates
 * with a signed light token read from user preferences. A successful response without a body
 * becomes a NO_DATA wrapper. Any other response, and any exception from signing or the call, goes
 * through WebServiceResponseMapper.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.SalesManagementService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.sales.finalizedsales.FinalizedSalesResult
import com.belnolin.buyerapp.util.WebserviceUtils

class FinalizedSalesRepository(
    val service: SalesManagementService = PMRestClient.shared.salesManagementService
) {

    private fun getToken(): String? {
        return UserDataPreferences.getTokenLight()
    }

    suspend fun fetchFinalizedSales(
        page: Long,
        transactionStateNames: String?
    ): ResponseWrapper<FinalizedSalesResult> {
        return runCatching {
            // Signing happens inside runCatching, so a failure there is mapped to an error wrapper
            // like a failed request instead of being thrown.
            val signedToken = WebserviceUtils.signToken(getToken())
            service.fetchFinalizedSales(signedToken, page, transactionStateNames)
        }.fold(
            onSuccess = { response ->
                if (response.isSuccessful() && response.body() == null) {
                    // successful call without a body
                    ResponseWrapper(PMWsCallStateEnum.NO_DATA)
                } else {
                    // Default behavior
                    WebServiceResponseMapper.mapResponse(response)
                }
            },
            onFailure = { throwable -> WebServiceResponseMapper.mapError(throwable) }
        )
    }
}
