/*
 * Fetches the signed-in user's saved credit cards from the partner service and wraps the outcome
 * in a ResponseWrapper. The light token is read from preferences and formatted on each call. The
 * HTTP response goes through mapResponse, and any stream error is replaced by the wrapper that
 * mapError builds.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.PartnerService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single

class ClubRPayAddCardRepository(private val partnerService : PartnerService = PMRestClient.shared.partnerService, private val userDataPreferences : UserDataPreferences = UserDataPreferences){

    fun getUserCreditCards()  : Single<ResponseWrapper<List<CreditCard>>>{
        return partnerService.getUserCreditCards(WebserviceUtils.formatToken(userDataPreferences.getTokenLight()))
                .map (WebServiceResponseMapper::mapResponse)
                .onErrorReturn(WebServiceResponseMapper::mapError)
    }
}
