/*
 * Deletes a stored credit card through PartnerService and reports the outcome as a Single of
 * ResponseWrapper.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.PartnerService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.util.WebserviceUtils

import io.reactivex.Single

class PaymentMethodsDeleteCardRepository(
    private val service: PartnerService =
        PMRestClient.shared.partnerService,
    private val userDataPreferences: UserDataPreferences =
        UserDataPreferences
) {

    /**
     * The service call completes without a value, so toSingleDefault emits a SUCCESS wrapper with
     * no body once it completes. Any error is converted by mapError, so the Single emits a wrapper
     * instead of failing.
     */
    fun deleteCard(cardId: Int): Single<ResponseWrapper<Void>> = service.deleteCreditCard(
        apiKey = WebserviceUtils.formatToken(userDataPreferences.getTokenLight()),
        creditCardId = cardId
    ).toSingleDefault(ResponseWrapper<Void>(state = PMWsCallStateEnum.SUCCESS))
        .onErrorReturn { throwable -> WebServiceResponseMapper.mapError(throwable) }
}
