/*
 * Creates messaging channels and posts price offers through MessagingService, and returns each as
 * an RxJava Single. Each call reads the light token from UserDataPreferences via getToken, formats
 * it as the authorization header and builds a request body. Successful responses go through
 * WebServiceResponseMapper.mapResponse. Errors are caught by onErrorReturn and turned into a
 * wrapper by mapError, so the Single emits a ResponseWrapper instead of failing.
 * createConversation sends a null buyer or offer id as 0. sendNegotiation always marks the
 * negotiation PENDING and maps offerId to advertId and threadId to channelId.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.messaging.model.ChannelCreationInfo
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.MessagingService
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelNegotiation
import com.belnolin.buyerapp.repository.webservice.model.messaging.FetchChannelResult
import com.belnolin.buyerapp.repository.webservice.model.messaging.NegotiationBody
import com.belnolin.buyerapp.repository.webservice.model.messaging.NegotiationStatus
import com.belnolin.buyerapp.util.WebserviceUtils

import io.reactivex.Single

/**
 * Model repository that creates conversations and sends price negotiations
 *
 */
class NegotiationRepository(
    private val messagingService: MessagingService =
        PMRestClient.shared.messagingService,
    private val userDataPreferences: UserDataPreferences =
        UserDataPreferences
) {

    /**
     * The token is read again for every request, so a token that changes in preferences between
     * calls is picked up. A null token is passed on to WebserviceUtils.formatToken unchanged.
     */
    private fun getToken(): String? = userDataPreferences.getTokenLight()

    /**
     * Create a new conversation
     *
     * @param buyerId
     * @param offerId
     * @return [Single]
     */
    fun createConversation(buyerId: Long?, offerId: Long?): Single<ResponseWrapper<FetchChannelResult>> =
            messagingService.createConversation(
                authorizationHeader = WebserviceUtils.formatToken(getToken()),
                channelCreationInfo = ChannelCreationInfo(
                    buyerId = buyerId ?: 0,
                    offerId = offerId ?: 0
                )
        ).map { WebServiceResponseMapper.mapResponse(it) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    /**
     * Send a new negotiation
     *
     * @param newPrice
     * @param offerId
     * @param threadId
     * @param userId
     * @return [Single]
     */
    fun sendNegotiation(newPrice: Double,
                        offerId: Long,
                        threadId: Long,
                        userId: Long): Single<ResponseWrapper<ChannelNegotiation>> =
        messagingService.sendNegotiation(
            authorizationHeader = WebserviceUtils.formatToken(getToken()),
            negotiationBody = NegotiationBody(
                amount = newPrice,
                advertId = offerId,
                channelId = threadId,
                userId = userId,
                status = NegotiationStatus.PENDING
            )
        ).map { WebServiceResponseMapper.mapResponse(it) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }

}
