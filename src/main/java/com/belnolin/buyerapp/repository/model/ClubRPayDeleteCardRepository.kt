/*
 * Deletes one virtual card for the signed-in user on the partner service, sending the formatted
 * light token with the card id.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.PartnerService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single

class ClubRPayDeleteCardRepository(private val partnerService : PartnerService = PMRestClient.shared.partnerService, private val userDataPreferences : UserDataPreferences = UserDataPreferences){

    fun deleteCard(creditCardId : String?) : Single<ResponseWrapper<Void>> {
        // The delete call only signals completion, so success becomes a fixed SUCCESS wrapper with
        // no body, and a failure becomes the wrapper built by mapError. A null creditCardId is
        // passed on unchanged.
        return partnerService.deleteVirtualCard(WebserviceUtils.formatToken(userDataPreferences.getTokenLight()), creditCardId)
                .toSingleDefault(ResponseWrapper<Void>(PMWsCallStateEnum.SUCCESS))
                .onErrorReturn(WebServiceResponseMapper::mapError)

    }
}
