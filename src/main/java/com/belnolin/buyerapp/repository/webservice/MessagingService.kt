/*
 * Covers messaging as RxJava Singles of raw Responses, each call with the Authorization header. It
 * creates and loads conversations, reads a conversation's info under an advert, sends
 * negotiations, and fetches adverts and the user's messaging data.
 */
package com.belnolin.buyerapp.repository.webservice

import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelAdvertBody
import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelAdvertData
import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelInfo
import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelNegotiation
import com.belnolin.buyerapp.repository.webservice.model.messaging.FetchChannelResult
import com.belnolin.buyerapp.repository.webservice.model.messaging.NegotiationBody
import com.belnolin.buyerapp.repository.webservice.model.messaging.UserInfo
import com.belnolin.buyerapp.feature.messaging.model.ChannelCreationInfo
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.*

/**
 * Retrofit service: MessagingService. Calls that need the user take the Authorization header (WebserviceUtils.formatToken).
 */
interface MessagingService {

    // Posts the ChannelCreationInfo body and answers with FetchChannelResult, the same type
    // fetchConversation returns.
    @POST("messaging/conversations")
    fun createConversation(@Header("Authorization") authorizationHeader: String?, @Body channelCreationInfo: ChannelCreationInfo): Single<Response<FetchChannelResult>>

    // The conversation is looked up under its advert, so both ids fill the path.
    @GET("messaging/adverts/{advertId}/conversations/{conversationId}")
    fun fetchChannelInfo(@Header("Authorization") authorizationHeader: String?, @Path("advertId") advertId: Long, @Path("conversationId") conversationId: String?): Single<Response<ChannelInfo>>

    // Here the conversation id is a Long, while fetchChannelInfo takes it as a String.
    // addEligibleActions is always sent.
    @GET("messaging/conversations/{conversationId}")
    fun fetchConversation(@Header("Authorization") authorizationHeader: String?, @Path("conversationId") conversationId: Long, @Query("addEligibleActions") addEligibleActions: Boolean): Single<Response<FetchChannelResult>>

    // Posts a NegotiationBody and answers with ChannelNegotiation.
    @POST("messaging/negotiations")
    fun sendNegotiation(@Header("Authorization") authorizationHeader: String?, @Body negotiationBody: NegotiationBody): Single<Response<ChannelNegotiation>>

    // A POST whose answer is read as data: the ChannelAdvertBody is posted and the answer is a
    // list that may be null.
    @POST("messaging/adverts")
    fun getConversationsAdvert(@Header("Authorization") authorization: String?, @Body channelAdvertBody: ChannelAdvertBody): Single<Response<List<ChannelAdvertData>?>>

    // Answers with a UserInfo that may be null.
    @GET("messaging/user")
    fun getUserInfo(@Header("Authorization") authorization: String?): Single<Response<UserInfo?>>

    // Answers with the same nullable UserInfo type as getUserInfo, from a different path.
    @GET("messaging/info")
    fun getMessagingInfo(@Header("Authorization") authorization: String?): Single<Response<UserInfo?>>
}
