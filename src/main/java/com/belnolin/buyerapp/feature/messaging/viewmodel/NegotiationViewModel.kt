package com.belnolin.buyerapp.feature.messaging.viewmodel

import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.repository.model.NegotiationRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelInfo
import com.belnolin.buyerapp.repository.webservice.model.messaging.NegotiationStatus
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * A price offer on an advert, from its conversation ([channelInfo]). The buyer offers an amount
 * above zero and up to the advert's price; without a conversation yet, one is opened first.
 */
class NegotiationViewModel(
    private val channelInfo: ChannelInfo?,
    private val isSeller: Boolean,
    private val itemId: String?,
    private val sellerId: String?,
    private val buyerId: String?,
    private val negotiatedPrice: Double?,
    private var channelId: String?,
    private val advertId: Long?,
    private val productId: Long?,
    private val repository: NegotiationRepository = NegotiationRepository()
) {
    private val state: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    private var loadingMessage: String? = null

    private val advert = channelInfo?.advert

    fun callState(): Observable<PMWsCallStateEnum> = state

    fun isSeller(): Boolean = isSeller

    fun getChannelId(): String? = channelId

    fun updateChannelId(channelId: String?) {
        this.channelId = channelId
    }

    fun getAdvertId(): Long? = advertId ?: advert?.advertId

    fun getProductId(): Long? = productId ?: advert?.productId

    fun getNegotiationId(): Long? = channelInfo?.negotiation?.negotiationId

    fun getCategory1(): String? = advert?.productCategories?.categoryName

    fun getCategory2(): String? = advert?.productCategories?.categoryId

    /** "PRO" or "INDIVIDUAL". */
    fun getSellerType(): String? = channelInfo?.seller?.type

    fun isCertifiedPro(): Boolean = getSellerType() == "PRO"

    fun getProductTitle(): String? = advert?.title

    fun getProductImageUrl(): String? = advert?.imgUrl

    fun getAdvertQuality(): PMAdvertQualityEnum? = advert?.quality

    fun isProductAvailable(): Boolean = advert != null && advert.advertStatus != AdvertStatusEnum.UNAVAILABLE.name

    /** The amount offered last; 0 when none was. */
    fun getNegotiatedPrice(): Double = negotiatedPrice ?: channelInfo?.negotiation?.amount ?: 0.0

    fun isNegotiationClosed(): Boolean = channelInfo?.negotiation?.status == NegotiationStatus.ACCEPTED

    /** The advert's price. */
    fun getCrossedPrice(): Double? = advert?.salePrice

    /** The price agreed, once an offer is accepted. */
    fun getPrice(): Double? = if (isNegotiationClosed()) getNegotiatedPrice() else advert?.salePrice

    fun hasCrossedPrice(): Boolean = isNegotiationClosed() && getNegotiatedPrice() > 0.0

    fun getMaxAmount(): Double? = advert?.salePrice

    fun isValidAmount(amount: Double?): Boolean = amount != null && amount > 0.0 && !isAmountOutOfRange(amount)

    fun isAmountOutOfRange(amount: Double?): Boolean {
        val max = getMaxAmount() ?: return false
        return amount != null && amount > max
    }

    fun getLoadingMessage(): String? = loadingMessage

    /** Sends the offer, opening the conversation first when there is none yet. */
    fun submitNegotiation(amount: Double): Disposable {
        state.onNext(PMWsCallStateEnum.IN_PROGRESS)
        val buyer = buyerId?.toLongOrNull()
        val offer = getAdvertId()
        val conversation: Single<ResponseWrapper<*>> = if (channelId != null) {
            Single.just(ResponseWrapper<Unit>(PMWsCallStateEnum.SUCCESS))
        } else {
            repository.createConversation(buyer, offer).map { response ->
                response.body?.conversationId?.let { channelId = it.toString() }
                response
            }
        }
        return conversation.flatMap<ResponseWrapper<*>> { created ->
            // the chat's channel URL is not the conversation's number: the web service's id is in the info
            val thread = channelId?.toLongOrNull() ?: channelInfo?.conversationId
            when {
                created.state != PMWsCallStateEnum.SUCCESS -> Single.just(created)
                // Nothing to send the offer on.
                thread == null || offer == null || buyer == null -> Single.just(ResponseWrapper<Unit>(PMWsCallStateEnum.ERROR))
                else -> repository.sendNegotiation(amount, offer, thread, buyer).map { it }
            }
        }.subscribe({ response -> publish(response) }, { publish(ResponseWrapper<Unit>(PMWsCallStateEnum.ERROR)) })
    }

    /** Each result is delivered once: a late subscriber gets IDLE. */
    private fun publish(response: ResponseWrapper<*>) {
        // Only a String error body is kept.
        loadingMessage = response.errorBody as? String
        state.onNext(response.state)
        state.onNext(PMWsCallStateEnum.IDLE)
    }
}
