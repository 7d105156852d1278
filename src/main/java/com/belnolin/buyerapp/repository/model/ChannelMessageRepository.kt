/*
 * Backs the messaging screen by combining the app's REST messaging and cart services, the SendBird
 * chat manager, remote-config flags and stored preferences. Each REST call adds an authorization
 * header built from the stored token and turns its result into a ResponseWrapper through
 * WebServiceResponseMapper. Both success and failure paths produce a wrapper, so these Singles
 * emit a value rather than an error. SendBird operations are forwarded to SendBirdManager with
 * their arguments packed into a SendBirdInput. connect must succeed before a channel can be
 * fetched, and connectAndFetchChannel chains the two in that order.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.common.ItmSourceCodeEnum
import com.belnolin.buyerapp.feature.cart.helper.CartHelper
import com.belnolin.buyerapp.feature.messaging.model.ChannelCreationInfo
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.messaging.SendBirdManager
import com.belnolin.buyerapp.repository.preferences.AppPreferences
import com.belnolin.buyerapp.repository.preferences.CampaignPreferences
import com.belnolin.buyerapp.repository.preferences.CartPreferences
import com.belnolin.buyerapp.repository.preferences.NPSPreference
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.webservice.CartService
import com.belnolin.buyerapp.repository.webservice.MessagingService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.cart.Cart
import com.belnolin.buyerapp.repository.webservice.model.cart.CartResult
import com.belnolin.buyerapp.repository.webservice.model.input.AddToCartInput
import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelInfo
import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelNegotiation
import com.belnolin.buyerapp.repository.webservice.model.messaging.FetchChannelResult
import com.belnolin.buyerapp.repository.webservice.model.messaging.NegotiationBody
import com.belnolin.buyerapp.repository.webservice.model.messaging.NegotiationStatus
import com.belnolin.buyerapp.repository.webservice.model.messaging.SendBirdInput
import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSellList
import com.belnolin.buyerapp.util.NpsHelper
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import com.sendbird.android.channel.GroupChannel
import com.sendbird.android.message.query.PreviousMessageListQuery
import io.reactivex.Single
import java.io.File
import java.util.concurrent.TimeUnit
import retrofit2.HttpException
import retrofit2.Response

class ChannelMessageRepository(
        private val messagingService: MessagingService =
                PMRestClient.shared.messagingService,
        private val cartService: CartService =
                PMRestClient.shared.cartService,
        private val sendBirdManager: SendBirdManager = SendBirdManager,
        private val userDataPreferences: UserDataPreferences = UserDataPreferences,
        private val campaignPreferences: CampaignPreferences = CampaignPreferences,
        private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
        private val cartPreferences: CartPreferences = CartPreferences,
        private val appPreferences: AppPreferences = AppPreferences,
        private val npsPreferences: NPSPreference = NPSPreference
) {

    /**
     * The flag is read once when the repository is built, so a later remote-config change does not
     * reach an existing instance.
     */
    val isPhotoPickerButtonHidden =
            remoteConfigHelper.getBoolean("android_messaging_pictures_disabled")

    val isPhotoPickerButtonForBuyerDisabled =
            remoteConfigHelper.getBoolean("android_messaging_buyer_pictures_disabled")

    /**
     * Only an HttpException carries an HTTP response to inspect; any other throwable, such as a
     * network failure, returns null so no specific state is picked here.
     */
    private fun handleCreateConversationError(e: Throwable?): ResponseWrapper<FetchChannelResult>? {
        return when (e) {
            is HttpException -> {
                // response() has the type Response<*>?, so this call goes to the Response overload
                // below rather than calling itself again.
                handleCreateConversationError(e.response())
            }
            else -> null
        }
    }

    /**
     * The unchecked cast only relabels the generic type, because the error wrapper built from a
     * 404 carries no body of type T.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> handleFetchConversationError(e: Throwable?): ResponseWrapper<T>? {
        return when (e) {
            is HttpException -> {
                handleFetchConversationError(e.response() as Response<T>)
            }
            else -> null
        }
    }

    private fun handleCreateConversationError(
            response: Response<*>?
    ): ResponseWrapper<FetchChannelResult>? {
        return when {
            // Only status 422 maps to CONFLICT; a null response or any other code returns null.
            response != null && response.code() == 422 -> {
                ResponseWrapper(PMWsCallStateEnum.CONFLICT)
            }
            else -> null
        }
    }

    private fun <T> handleFetchConversationError(
            response: Response<T>
    ): ResponseWrapper<T>? {
        return when {
            // A 404 becomes NO_DATA, so a missing conversation is reported as an empty state
            // instead of a generic failure.
            response.code() == 404 -> {
                ResponseWrapper(PMWsCallStateEnum.NO_DATA)
            }
            else -> null
        }
    }


    /**
     * Returns null when no token is stored, which isConnected relies on.
     */
    fun getToken() = userDataPreferences.getTokenLight()

    fun getUserId() = userDataPreferences.getUserIdString()

    /**
     * This tests whether the user is logged in, not the chat socket; isSendBirdConnected covers
     * SendBird.
     */
    fun isConnected() = getToken() != null

    fun isCrossSellDisabled() =
            remoteConfigHelper.getBoolean("android_cross_sell_disabled")

    fun isCurrentUserOnHoliday() = userDataPreferences.isOnHoliday()

    fun isSendBirdConnected() = sendBirdManager.isConnected()

    fun getPushNotificationsAskingCount() =
            appPreferences.getPushNotificationsAskingCount()

    fun getSendingDocumentsDisabled() = remoteConfigHelper
            .getBoolean("android_messaging_sending_documents_disabled")

    /**
     * Builds the add-to-cart input from campaign preferences and the user id, then posts its
     * parameters. Both the success mapping and the error mapping use CartHelper's parsers, so
     * cart-specific errors reach the caller as a wrapper.
     */
    fun addToCart(
            advertId: Long,
            negotiated: Boolean,
            itmSourceCode: ItmSourceCodeEnum): Single<ResponseWrapper<CartResult>> = AddToCartInput(campaignPreferences, getUserId())
            .also {
                it.advertId = advertId
                it.negotiated = negotiated
                it.itmSourceCode = itmSourceCode
            }
            .also {
                // The sponsored-ads tracking id is attached only while the stored UUID is still
                // valid; otherwise the field keeps its default.
                if (appPreferences.isUuidTrackingAdsValid()) {
                    it.userSponsoredAdsId = appPreferences.uuidTrackingAds
                }
            }
            .let {
                cartService.addToCart(parameters = it.parameters)
            }.map {
                WebServiceResponseMapper.mapResponse(it, CartHelper::parseErrorResponse)
            }.onErrorReturn {
                WebServiceResponseMapper.mapError(it, CartHelper::getErrorWrapper)
            }

    /**
     * Packs the user id, the messaging service and the formatted token into one input so that
     * SendBirdManager can authenticate the chat session.
     */
    fun connect() = SendBirdInput(
            userId = getUserId(),
            service = messagingService,
            rakutenToken = WebserviceUtils.formatToken(getToken())
    ).let {
        sendBirdManager.connect(it)
    }

    /**
     * When connect emits false, the chain fails with IllegalStateException, and this error is not
     * wrapped, so the subscriber must handle onError.
     */
    fun connectAndFetchChannel(channelUrl: String?) =
            connect().flatMap { connected ->
                if (connected) {
                    fetchChannelByUrl(channelUrl)
                } else Single.error(IllegalStateException("SendBird is not connected"))
            }

    /**
     * A null sponsoredAdsId is sent as 0L. For example, createConversation(42, null) posts advert
     * 42 with sponsored id 0. A 422 in either the response or an HttpException becomes CONFLICT.
     */
    fun createConversation(
            advertId: Long,
            sponsoredAdsId: Long?
    ): Single<ResponseWrapper<FetchChannelResult>> = messagingService.createConversation(
            authorizationHeader = WebserviceUtils.formatToken(getToken()),
            channelCreationInfo = ChannelCreationInfo(
                    advertId,
                    sponsoredAdsId ?: 0L
            )
    ).map {
        // Works on a Response received without an exception, so non-2xx codes are checked here as
        // well as in onErrorReturn.
        WebServiceResponseMapper.mapResponse(it) { response ->
            handleCreateConversationError(response)
        }
    }.onErrorReturn {
        WebServiceResponseMapper.mapError(it) { throwable ->
            handleCreateConversationError(throwable)
        }
    }

    fun fetchChannelByUrl(channelUrl: String?) = SendBirdInput(
            channelUrl = channelUrl
    ).let {
        sendBirdManager.fetchChannel(it)
    }

    /**
     * Both the response path and the exception path map a 404 to NO_DATA.
     */
    fun fetchChannelInfo(
            advertId: Long,
            conversationId: String?
    ): Single<ResponseWrapper<ChannelInfo>> = messagingService.fetchChannelInfo(
            authorizationHeader = WebserviceUtils.formatToken(getToken()),
            advertId = advertId,
            conversationId = conversationId
    ).map {
        WebServiceResponseMapper.mapResponse(it) { response ->
            handleFetchConversationError(response)
        }
    }.onErrorReturn {
        // The type argument has to be written out because a Throwable parameter gives the compiler
        // nothing to infer T from.
        WebServiceResponseMapper.mapError(it) { throwable ->
            handleFetchConversationError<ChannelInfo>(throwable)
        }
    }

    /**
     * The flag is sent as addEligibleActions, and 404 handling matches fetchChannelInfo.
     */
    fun fetchConversation(
            conversationId: Long,
            onlyEligibleActions: Boolean
    ): Single<ResponseWrapper<FetchChannelResult>> = messagingService.fetchConversation(
            authorizationHeader = WebserviceUtils.formatToken(getToken()),
            conversationId = conversationId,
            addEligibleActions = onlyEligibleActions
    ).map {
        WebServiceResponseMapper.mapResponse(it) { response ->
            handleFetchConversationError(response)
        }
    }.onErrorReturn {
        WebServiceResponseMapper.mapError(it) { throwable ->
            handleFetchConversationError<FetchChannelResult>(throwable)
        }
    }

    /**
     * The query object and the channel are passed through unchanged, so whatever paging state the
     * query holds stays with the caller's instance.
     */
    fun fetchMessages(
            channel: GroupChannel?,
            previousMessageListQuery: PreviousMessageListQuery?
    ) = SendBirdInput(prevMessageListQuery = previousMessageListQuery)
            .let {
                sendBirdManager.fetchMessages(it, channel)
            }

    /**
     * Gives up after 3 seconds. A reply arriving after 4 seconds raises a TimeoutException, which
     * onErrorReturn turns into a wrapper, so a slow cross-sell never fails the stream.
     */
    fun getCrossSell(
            category: String,
            productId: Long,
            advertId: Long,
            sellerLogin: String? = null
    ): Single<ResponseWrapper<ProductCrossSellList>> = cartService.getCrossSell(category, productId, advertId, sellerLogin)
            .timeout(3L, TimeUnit.SECONDS)
            .map { WebServiceResponseMapper.mapResponse(it) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }

    /**
     * Pass the same channel URL to unregisterToChannelEvents when leaving, to stop receiving the
     * events.
     */
    fun registerToChannelEvents(channelUrl: String?) =
            sendBirdManager.registerToChannelEvents(channelUrl)

    /**
     * A null or empty file list is forwarded as is; SendBirdManager decides what happens with it.
     */
    fun sendFiles(
            channel: GroupChannel?,
            documents: List<File>?
    ) = SendBirdInput(files = documents)
            .let {
                sendBirdManager.sendFiles(channel, it)
            }

    fun sendMessage(channel: GroupChannel?, message: String?) =
            SendBirdInput(message = message)
                    .let {
                        sendBirdManager.sendMessage(channel, it)
                    }

    /**
     * Records this repository's class in the NPS preferences as the class that triggered the
     * action, for NpsHelper to read later.
     */
    fun setHasDoneNpsEligibleAction() {
        NpsHelper.recordTriggeringClass(ChannelMessageRepository::class.java, npsPreferences)
    }

    fun unregisterToChannelEvents(otherUserChannelUrl: String?) =
            sendBirdManager.unregisterToChannelEvents(otherUserChannelUrl)

    /**
     * Persists the cart through CartHelper into the cart preferences; a null cart is passed on
     * unchanged.
     */
    fun updateCart(cart: Cart?) {
        CartHelper.saveCart(cart, cartPreferences)
    }

    /**
     * No custom error handler is given, so a 404 or 422 here gets the mapper's default mapping and
     * not NO_DATA or CONFLICT.
     */
    fun updateNegotiation(
            amount: Double,
            negotiationId: Long,
            advertId: Long,
            channelId: Long,
            status: NegotiationStatus?
    ): Single<ResponseWrapper<ChannelNegotiation>> = messagingService.sendNegotiation(
            authorizationHeader = WebserviceUtils.formatToken(getToken()),
            negotiationBody = NegotiationBody(
                    amount,
                    negotiationId,
                    advertId,
                    channelId,
                    status
            )
    )
            .map { WebServiceResponseMapper.mapResponse(it) }
            .onErrorReturn { WebServiceResponseMapper.mapError(it) }

}
