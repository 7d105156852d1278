/*
 * Asks the web service for suggested prices for a product at a given quality and sends the stored
 * token as authorization. The reply is wrapped in a ResponseWrapper, and a thrown exception
 * becomes an error wrapper instead of propagating.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.CompleteSellingService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingAdvertQualityEnum
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingPriceSuggestion
import com.belnolin.buyerapp.util.WebserviceUtils

class SellingStepPriceQuantityRepository(
    private val service: CompleteSellingService = PMRestClient.shared.completeSellingService,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences
) {

    /**
     * This value is recomputed on each access, so the latest stored token is always used.
     */
    private val authorizationToken: String?
        get() = WebserviceUtils.formatToken(userDataPreferences.getTokenLight())


    suspend fun getSuggestedPrices(productId: Long, quality: SellingAdvertQualityEnum): ResponseWrapper<SellingPriceSuggestion?> {
        // The quality is sent as the name string of its enum constant.
        return runCatching { service.getSuggestedPrices(authorizationToken, productId, quality.name) }.fold(
            onSuccess = {
                // 204 means no suggestion is available
                if (it.code() == 204) {
                    // A 204 reply becomes a success holding a suggestion of 0.0 and 0.0, and it
                    // never passes through mapResponse.
                    ResponseWrapper(PMWsCallStateEnum.SUCCESS, SellingPriceSuggestion(0.0, 0.0))
                } else {
                    WebServiceResponseMapper.mapResponse(it)
                }
            },
            onFailure = { WebServiceResponseMapper.mapError(it) })
    }

}
