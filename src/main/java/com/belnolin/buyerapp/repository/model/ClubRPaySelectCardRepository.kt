/*
 * Marks a card as the user's favorite through the partner service, sending the formatted light
 * token and the id, and maps the result or any failure into a ResponseWrapper.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.PartnerService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.util.WebserviceUtils
import io.reactivex.Single
import java.util.concurrent.TimeUnit

class ClubRPaySelectCardRepository(private val userDataPreferences : UserDataPreferences = UserDataPreferences, private val service : PartnerService = PMRestClient.shared.partnerService) {

    /**
     * Read from preferences on every access, so a token stored after construction is still used.
     */
    private val token: String?
        get() = userDataPreferences.getTokenLight()

    fun updateFavoriteCard(orderId: Int): Single<ResponseWrapper<Void>> {
        // After 8 seconds the Single fails, and that failure, like any other, becomes a wrapper in
        // onErrorReturn.
        return service.updateFavoriteCard(WebserviceUtils.formatToken(token), orderId).timeout(8, TimeUnit.SECONDS)
                .map (WebServiceResponseMapper::mapResponse)
                .onErrorReturn(WebServiceResponseMapper::mapError)
    }
}
