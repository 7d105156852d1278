/*
 * Fetches the user's one-time card for an identifier and timestamp. A successful reply that
 * carries none of the card fields is treated as NO_DATA rather than as a card. Every other
 * response goes through mapResponse, and stream errors are replaced by mapError's wrapper.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.PartnerService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.partner.OneTimeCard
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single

class ClubRPayVirtualCardRepository(
        private val userDataPreferences : UserDataPreferences = UserDataPreferences,
        private val partnerService : PartnerService = PMRestClient.shared.partnerService
              ) {


    fun getUserOneTimeCard(identifier: Int, timestamp: String): Single<ResponseWrapper<OneTimeCard>> {
        // The empty check uses safe calls, so a successful reply with a null body also counts as
        // empty. A single non-null field, say amount alone, is enough to skip NO_DATA.
        return partnerService.getUserOneTimeCard(WebserviceUtils.formatToken(userDataPreferences.getTokenLight()), identifier,timestamp)
                .map { response -> val card =
                                response.body()
                            // A successful response with an empty card means there is no card yet
                            if (response.isSuccessful
                                    && card?.scheme ==null
                                    && card?.identifier ==null
                                    && card?.amount ==null
                                    && card?.clubRPayToken ==null){
                                return@map ResponseWrapper<OneTimeCard>(PMWsCallStateEnum.NO_DATA)
                            }

                            // Unsuccessful responses always reach this line, because the empty
                            // check requires isSuccessful.
                            WebServiceResponseMapper.mapResponse(response) }
                .onErrorReturn(WebServiceResponseMapper::mapError)
    }

}
