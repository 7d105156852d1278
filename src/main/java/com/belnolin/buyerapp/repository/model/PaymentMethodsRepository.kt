/*
 * Wraps the partner service's card calls in Rx Singles that emit a ResponseWrapper instead of an
 * error. The token is read from UserDataPreferences, formatted and sent with the request. The HTTP
 * response is then mapped by WebServiceResponseMapper, and any thrown error is turned into a
 * wrapper by onErrorReturn.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.PartnerService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class PaymentMethodsRepository(
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val service: PartnerService = PMRestClient.shared.partnerService
) {
    /**
     * A getter rather than a stored value, so a login or logout between calls is seen on the next
     * access.
     */
    private val token get() = userDataPreferences.getTokenLight()

    fun getUserCreditCards(): Single<ResponseWrapper<List<CreditCard>?>> {
        if (token == null) {
            // With no token the service is never called and the Single emits this wrapper at once.
            return Single.just(ResponseWrapper(PMWsCallStateEnum.TOKEN_REQUIRED))
        }

        return service.getUserCreditCards(WebserviceUtils.formatToken(token))
            .map { response ->
                if (response.isSuccessful && response.body().isNullOrEmpty()) {
                    ResponseWrapper(PMWsCallStateEnum.NO_DATA)
                } else {
                    WebServiceResponseMapper.mapResponse<List<CreditCard>?>(response)
                }
            }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    }

    fun updateFavoriteCard(cardId: Int): Single<ResponseWrapper<Void?>> {
        return service.updateFavoriteCard(WebserviceUtils.formatToken(token), cardId)
            .timeout(8, TimeUnit.SECONDS)
            .map { response -> WebServiceResponseMapper.mapResponse<Void?>(response) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }
    }
}
