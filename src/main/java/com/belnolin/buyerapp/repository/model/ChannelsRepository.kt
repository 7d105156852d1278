/*
 * Connects the user to SendBird, lists and hides their group channels, and fills each channel with
 * advert data fetched from the messaging REST service. Each public call returns a Single of
 * ResponseWrapper and turns errors into an error-state wrapper instead of letting them reach
 * onError. Token and user id are read from UserDataPreferences on every access, so each call uses
 * the current login. Channel listing takes the query built by createChannelListQuery, gets the raw
 * channels from SendBirdManager, asks the service for adverts by id, and merges both in
 * toChannels.
 */
package com.belnolin.buyerapp.repository.model

import com.belnolin.buyerapp.feature.messaging.model.ChannelData
import com.belnolin.buyerapp.repository.PMRestClient
import com.belnolin.buyerapp.repository.WebServiceResponseMapper
import com.belnolin.buyerapp.repository.messaging.SendBirdManager
import com.belnolin.buyerapp.repository.preferences.NPSPreference
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.belnolin.buyerapp.repository.temp.BadgesTempDataSource
import com.belnolin.buyerapp.repository.webservice.MessagingService
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.VisibilityEnum
import com.belnolin.buyerapp.repository.webservice.model.messaging.Channel
import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelAdvertBody
import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelAdvertData
import com.belnolin.buyerapp.repository.webservice.model.messaging.SendBirdInput
import com.belnolin.buyerapp.repository.webservice.model.messaging.UserInfo
import com.belnolin.buyerapp.util.NpsHelper
import com.belnolin.buyerapp.util.RemoteConfigHelper
import com.belnolin.buyerapp.util.WebserviceUtils
import com.sendbird.android.channel.GroupChannel
import com.sendbird.android.channel.query.GroupChannelListQuery
import com.sendbird.android.channel.query.GroupChannelListQueryOrder
import com.sendbird.android.params.GroupChannelListQueryParams
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelsRepository(
    private val messagingService: MessagingService = PMRestClient.shared.messagingService,
    private val sendBirdManager: SendBirdManager = SendBirdManager,
    private val userDataPreferences: UserDataPreferences = UserDataPreferences,
    private val badgesTempDataSource: BadgesTempDataSource = BadgesTempDataSource,
    private val remoteConfigHelper: RemoteConfigHelper = RemoteConfigHelper,
    private val npsPreferences: NPSPreference = NPSPreference,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * Read again on every access; requests send it through WebserviceUtils.formatToken, never raw.
     */
    val token: String?
        get() = userDataPreferences.getTokenLight()

    val userId: String?
        get() = userDataPreferences.getUserIdString()

    val visibility: VisibilityEnum
        get() = userDataPreferences.getVisibility()

    /**
     * NPS counts as enabled unless the remote config flag "android_nps_disabled" reads true.
     */
    private fun isNpsEnabled(): Boolean =
        !remoteConfigHelper.getBoolean("android_nps_disabled")

    fun connect(): Single<ResponseWrapper<Boolean>> =
        sendBirdManager.connect(
            SendBirdInput(
                userId = userId,
                service = messagingService,
                rakutenToken = WebserviceUtils.formatToken(token)
            )
        )
            .map {
                // A true result from SendBirdManager becomes SUCCESS with body true; false becomes
                // ERROR with no body.
                if (it) ResponseWrapper<Boolean>(
                    PMWsCallStateEnum.SUCCESS,
                    true
                ) else ResponseWrapper<Boolean>(
                    PMWsCallStateEnum.ERROR
                )
            }
            .onErrorReturn {
                // Any error from the connection is returned as a plain ERROR wrapper, with no
                // error body.
                ResponseWrapper<Boolean>(
                    PMWsCallStateEnum.ERROR
                )
            }

    /**
     * Channels come back ordered by their latest message, at most 20 per query.
     */
    fun createChannelListQuery(): GroupChannelListQuery =
        GroupChannel.createMyGroupChannelListQuery(
            GroupChannelListQueryParams(
                order = GroupChannelListQueryOrder.LATEST_LAST_MESSAGE,
                limit = 20
            )
        )

    /**
     * The channel list is always emitted as a wrapper: errors thrown anywhere in the chain are
     * passed through WebServiceResponseMapper.mapError.
     */
    fun fetchChannels(query: GroupChannelListQuery?): Single<ResponseWrapper<List<ChannelData>>> =
        sendBirdManager.queryChannels(
            SendBirdInput(
                channelListQuery = query,
            )
        ).flatMap<ResponseWrapper<List<ChannelData>>> {
            // One entry per channel, null where a channel has no advert id; a non-numeric id makes
            // toLong throw, and the outer onErrorReturn turns that into an error wrapper.
            val advertIds: List<Long?>? = it.channels?.map { channel ->
                channel.data?.advertId?.toLong()
            }

            // When no channel carries an advert id, the channels are built with no advert data
            // and the advert service is not called.
            if (advertIds?.filterNotNull()?.isNotEmpty() == true) {
                // The result takes its state and errorBody from the advert call, so a failed
                // advert request gives an error state while the body still lists every channel,
                // just with null advert data.
                Single.zip(
                    Single.just(it.channels),
                    getConversationsAdvert(advertIds)
                ) { channels, advertDataResponse ->
                    ResponseWrapper(
                        state = advertDataResponse.state,
                        body = toChannels(channels, advertDataResponse),
                        errorBody = advertDataResponse.errorBody
                    )
                }
            } else {
                Single.just(
                    ResponseWrapper<List<ChannelData>>(
                        PMWsCallStateEnum.SUCCESS,
                        toChannels(it.channels, ResponseWrapper(PMWsCallStateEnum.SUCCESS))
                    )
                )
            }
        }.onErrorReturn { WebServiceResponseMapper.mapError(it) }

    /**
     * Null ids are kept in the list and sent in the request body as they are.
     */
    private fun getConversationsAdvert(referralIds: List<Long?>): Single<ResponseWrapper<List<ChannelAdvertData>?>> {
        return messagingService.getConversationsAdvert(
            authorization = WebserviceUtils.formatToken(token),
            channelAdvertBody = ChannelAdvertBody(referralIds = referralIds)
        ).map { response ->
            WebServiceResponseMapper.mapResponse<List<ChannelAdvertData>?>(response)
        }.onErrorReturn { WebServiceResponseMapper.mapError(it) }
    }

    fun getUserInfo(): Single<ResponseWrapper<UserInfo?>> {
        // Only a null token skips the network; an empty token still goes to the service.
        if (token == null) return Single.just(ResponseWrapper(PMWsCallStateEnum.ERROR))

        return messagingService.getUserInfo(
            authorization = WebserviceUtils.formatToken(token)
        ).map { response ->
            WebServiceResponseMapper.mapResponse<UserInfo?>(response)
        }.onErrorReturn { WebServiceResponseMapper.mapError(it) }
    }

    fun isSendBirdConnected() = sendBirdManager.isConnected()

    /**
     * Runs on the injected dispatcher, IO by default, since NpsHelper is handed the preference
     * stores; any non-empty token counts as completed seller tasks.
     */
    suspend fun mustDisplayNps(): Boolean = withContext(dispatcher) {
        NpsHelper.mustDisplayNps(
            isNpsRemoteFlagOn = isNpsEnabled(),
            hasCompletedSellerTasks = !token.isNullOrEmpty(),
            classNameTrigger = ChannelsRepository::class.java,
            userDataPreferences = userDataPreferences,
            npsPreferences = npsPreferences,
        )
    }

    fun registerChannel(id: String) =
        sendBirdManager.registerChannel(id)

    fun removeChannel(channelId: String): Single<ResponseWrapper<Unit>> =
        sendBirdManager.hideChannel(channelId)
            .flatMap {
                // The boolean from hideChannel sets the state: true gives SUCCESS with body Unit,
                // false gives ERROR.
                if (it) {
                    Single.just(ResponseWrapper<Unit>(PMWsCallStateEnum.SUCCESS, body = Unit))
                } else Single.just(ResponseWrapper<Unit>(PMWsCallStateEnum.ERROR))
            }.onErrorReturn { WebServiceResponseMapper.mapError(it) }

    /**
     * Only forwards the count; this repository keeps no copy of it.
     */
    fun setNewMessagesCount(count: Int) = badgesTempDataSource.updateMessageCount(count)

    fun unregisterChannel(id: String) =
        sendBirdManager.unregisterChannel(id)

    /**
     * Builds one ChannelData per channel, in the same order; a null channel list gives an empty
     * list.
     */
    private fun toChannels(
        channel: List<Channel>?,
        conversationsAdvertResponse: ResponseWrapper<List<ChannelAdvertData>?>
    ): MutableList<ChannelData> {
        val newList = ArrayList<ChannelData>()
        channel?.forEach {
            // The receiver is the other party of the conversation
            val receiverId: Long? = if (it.data?.sellerId == userId) {
                it.data?.buyerId?.toLong()
            } else it.data?.sellerId?.toLong()
            // The advert id is turned to a string and compared as text, so a channel id "042"
            // would not match advert 42; a null advert body leaves advertData null.
            val conversationsAdvert = conversationsAdvertResponse.body?.find { advert ->
                advert?.advertId.toString() == it.data?.advertId
            }

            val toAdd = ChannelData(
                channelId = it.channelId,
                createdAt = it.createdAt,
                isSeller = it.isSeller,
                lastMessage = it.lastMessage,
                receiverNickname = it.receiverNickname,
                receiverId = receiverId,
                advertData = conversationsAdvert,
                unreadMessageCount = (it.unreadMessageCount ?: 0) > 0,
                itemId = it.itemId
            )
            newList.add(toAdd)
        }
        return newList
    }
}
