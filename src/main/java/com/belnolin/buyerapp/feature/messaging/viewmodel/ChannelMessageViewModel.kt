/*
 * The first step is fetchChannelInfo, or fetchAdvert when there is no conversation yet. Then
 * fetchChannel opens an existing channel, or createChannel starts one, and either of them starts
 * listenToChannel for live messages. Paging takes two calls: fetchMessages stores a page, and
 * appendFetchedMessages moves it into the shared row list after the state is emitted. Sending adds
 * pending rows at the top and collects the accepted messages in sentMessages; onMessageSent then
 * swaps the pending rows for the collected messages. The web service and chat results are observed
 * on the main thread before they change the lists and fields.
 */
package com.belnolin.buyerapp.feature.messaging.viewmodel

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.ItmSourceCodeEnum
import com.belnolin.buyerapp.feature.advert.view.fragment.PMAdvertQualityEnum
import com.belnolin.buyerapp.feature.messaging.event.ChannelNewMessageEvent
import com.belnolin.buyerapp.feature.messaging.model.ChannelMessageData
import com.belnolin.buyerapp.feature.messaging.model.NegotiationData
import com.belnolin.buyerapp.feature.messaging.model.SaleRedirectionType
import com.belnolin.buyerapp.feature.messaging.model.SaleStatus
import com.belnolin.buyerapp.feature.messaging.model.SelectedFileData
import com.belnolin.buyerapp.feature.product.model.ProductDetailsTrackingData
import com.belnolin.buyerapp.repository.messaging.SendBirdManager
import com.belnolin.buyerapp.repository.model.ChannelMessageRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.cart.CartResult
import com.belnolin.buyerapp.repository.webservice.model.messaging.ChannelInfo
import com.belnolin.buyerapp.repository.webservice.model.messaging.CustomType
import com.belnolin.buyerapp.repository.webservice.model.messaging.Message
import com.belnolin.buyerapp.repository.webservice.model.messaging.MessageStatus
import com.belnolin.buyerapp.repository.webservice.model.messaging.NegotiationStatus
import com.belnolin.buyerapp.repository.webservice.model.messaging.User
import com.belnolin.buyerapp.repository.webservice.model.product.ProductCrossSellList
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.sendbird.android.channel.GroupChannel
import com.sendbird.android.message.query.PreviousMessageListQuery
import com.sendbird.android.params.PreviousMessageListQueryParams
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.io.File

/**
 * State of one conversation about an advert: the advert and conversation info from the messaging web
 * service, the chat channel and its messages (newest first, 20 a page), the messages waiting to be
 * sent, the files picked for the next message, the negotiation, and the add-to-cart of the advert.
 * Each request reports through its state subject; every terminal state is followed by IDLE.
 */
class ChannelMessageViewModel(
    private val advertId: Long,
    private val productId: Long?,
    private val canonicalUrlWithoutDomain: String?,
    private val receiverLogin: String?,
    private val receiverId: String?,
    private var channelId: String?,
    private val isSeller: Boolean,
    private val repository: ChannelMessageRepository = ChannelMessageRepository()
) {

    /** A row of the conversation. */
    sealed class Item {
        class Chat(val message: Message) : Item()
        /**
         * A message still being sent, or one that failed when isError is set. Every add method
         * puts it at index 0, so pending rows stay above every sent message.
         */
        class Pending(val text: String?, val files: List<SelectedFileData>, var isError: Boolean) : Item()
        /**
         * The negotiation is a var because updateNegotiationItem and markMessagesAsRead replace it
         * with copies, while markNegotiation and the add-to-cart methods change its flags in
         * place.
         */
        class Negotiation(var negotiation: NegotiationData, val offer: ChannelMessageData?) : Item()
        class Sale(val saleStatus: SaleStatus) : Item()
        /**
         * The row objects are singletons, so contains and remove find them by identity. Each of
         * them is added at most once by its guarded add method, or, for Loading, by the check in
         * appendFetchedMessages.
         */
        object Info : Item()
        object NewChannel : Item()
        object FirstMessage : Item()
        object Loading : Item()
    }

    companion object {
        /**
         * A page of exactly this size counts as full, meaning older messages may remain, so
         * appendFetchedMessages adds a loading row.
         */
        const val PAGE_SIZE = 20
        const val MAX_FILES = 10
    }

    /**
     * There is one subject per request, so the screen can react to each request on its own.
     */
    private val channelInfoState = stateSubject()
    private val channelByIdState = stateSubject()
    private val channelCreationState = stateSubject()
    private val advertState = stateSubject()
    private val channelState = stateSubject()
    private val messagesState = stateSubject()
    private val pendingFilesState = stateSubject()
    private val addToCartState = stateSubject()
    private val warrantiesState = stateSubject()
    private val pendingMessageState = stateSubject()
    private val sendFilesState = stateSubject()
    private val sendMessageState = stateSubject()
    private val negotiationUpdateState = stateSubject()

    /**
     * The rows in display order, newest at index 0. Pending rows come first, then messages from
     * newest to oldest, then the rows that end the list (loading, info, first message). NewChannel
     * is put at 0.
     */
    private val messages = mutableListOf<Item>()
    /**
     * Holds the last page between fetchMessages and appendFetchedMessages. It is replaced on each
     * fetch, so it must be appended before the next page arrives.
     */
    private val fetchedPage = mutableListOf<Message>()
    private val selectedFiles = mutableListOf<SelectedFileData>()
    private val pendingPictureUris = mutableListOf<String>()
    /**
     * Files waiting for the channel to be created, read by sendPendingFiles. Null or empty means
     * nothing is waiting.
     */
    private var pendingFiles: List<File>? = null
    /**
     * Messages the chat accepted, kept until onMessageSent puts them in place of the pending rows.
     */
    private val sentMessages = mutableListOf<Message>()

    private var channelInfo: ChannelInfo? = null
    private var channel: GroupChannel? = null
    /**
     * Kept across pages so that each fetch continues backwards from the oldest message loaded.
     * resetPaging drops it.
     */
    private var messageQuery: PreviousMessageListQuery? = null
    private var firstPage = true
    /**
     * Stops a second page request while one is running.
     */
    private var loadingMessages = false
    private var pendingMessage: String? = null
    private var retryText: String? = null
    private var deprecatedMessage: String? = null
    private var cartResult: CartResult? = null
    private var cartError: String? = null
    private var crossSell: ProductCrossSellList? = null
    private var pushOptInChecked = false
    private var frozen = false
    private var downloadUrl: String? = null
    private var downloadFileName: String? = null
    private var fileDownload = false
    /**
     * Id of the selected message. Selecting the same message again clears it.
     */
    private var selectedMessageId: Long? = null
    private var selectedNegotiationId: Long? = null
    private var eventsSubscription: Disposable? = null

    private fun stateSubject() = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)

    /**
     * Each terminal state is followed at once by IDLE, so the cached value of the BehaviorSubject
     * goes back to IDLE and a late subscriber does not act on an old result again.
     */
    private fun BehaviorSubject<PMWsCallStateEnum>.emit(state: PMWsCallStateEnum) {
        onNext(state)
        onNext(PMWsCallStateEnum.IDLE)
    }

    /** Forwards the wrapper's state (ERROR when it has none) and keeps a deprecation text. */
    private fun BehaviorSubject<PMWsCallStateEnum>.emitError(wrapper: ResponseWrapper<*>?) {
        // Keeps the server's deprecation text for the screen, but only when it is a String.
        if (wrapper?.state == PMWsCallStateEnum.DEPRECATED) deprecatedMessage = wrapper.errorBody as? String
        // A SUCCESS state, or no state, becomes ERROR. For example, createChannel with SUCCESS but
        // no channel URL reports ERROR, NO_DATA passes through unchanged, and a null wrapper gives
        // ERROR.
        emit(wrapper?.state?.takeIf { it != PMWsCallStateEnum.SUCCESS } ?: PMWsCallStateEnum.ERROR)
    }

    //region states
    fun getChannelInfoState() = channelInfoState
    fun getChannelByIdState() = channelByIdState
    fun getChannelCreationState() = channelCreationState
    fun getAdvertState() = advertState
    fun getChannelState() = channelState
    fun getMessagesState() = messagesState
    fun getPendingFilesState() = pendingFilesState
    fun getAddToCartState() = addToCartState
    fun getWarrantiesState() = warrantiesState
    fun getPendingMessageState() = pendingMessageState
    fun getSendFilesState() = sendFilesState
    fun getSendMessageState() = sendMessageState
    fun getNegotiationUpdateState() = negotiationUpdateState
    //endregion

    //region conversation and advert
    fun isLoggedIn() = repository.isConnected()
    fun isSeller() = isSeller
    fun getChannelId() = channelId
    /**
     * A null or empty id both count as no conversation.
     */
    fun hasChannelId() = !channelId.isNullOrEmpty()
    fun hasChannel() = channel != null
    fun getChannelInfo() = channelInfo
    fun getDeprecatedMessage() = deprecatedMessage
    fun getAdvertId() = advertId
    /**
     * The constructor's product id wins; otherwise the id comes from the loaded advert.
     */
    fun getProductId() = productId ?: channelInfo?.advert?.productId
    fun getReceiverLogin() = receiverLogin
    fun getReceiverId() = receiverId
    fun getSaleId() = channelInfo?.itemId
    /**
     * The seller sees the buyer, and the buyer sees the seller.
     */
    fun getOtherUser(): User? = if (isSeller) channelInfo?.buyer else channelInfo?.seller
    /**
     * Falls back to the login passed in while the info is not loaded yet.
     */
    fun getChannelTitle(): String? = getOtherUser()?.login ?: receiverLogin
    fun getProductTitle(): String = channelInfo?.advert?.title.orEmpty()
    fun getProductImageUrl(): String = channelInfo?.advert?.imgUrl.orEmpty()
    fun getProductPrice(): Double? = channelInfo?.advert?.salePrice
    fun getMinPrice(): Double? = channelInfo?.advert?.cheapestShippingPrice
    fun getAdvertQuality(): PMAdvertQualityEnum? = channelInfo?.advert?.quality
    fun getProductCondition(): String? = channelInfo?.advert?.quality?.name
    fun isRefurbished() = channelInfo?.advert?.isRefurbished == true
    fun getCategory1(): String? = channelInfo?.advert?.productCategories?.categoryName
    fun getCategory2(): String? = channelInfo?.advert?.productCategories?.categoryId
    /**
     * Matched by enum name. A missing or unknown status counts as AVAILABLE, so a null advert
     * gives AVAILABLE.
     */
    fun getAdvertStatus(): AdvertStatusEnum =
        AdvertStatusEnum.entries.firstOrNull { it.name == channelInfo?.advert?.advertStatus } ?: AdvertStatusEnum.AVAILABLE
    fun isAdvertSold() = getAdvertStatus() == AdvertStatusEnum.UNAVAILABLE
    /**
     * A buyer whose conversation already carries a sale id has bought the advert.
     */
    fun isAlreadyBought() = !isSeller && getSaleId() != null
    fun isChannelFrozen() = frozen
    fun setChannelFrozen(frozen: Boolean) { this.frozen = frozen }
    /**
     * With no info, or no action list, the other user counts as not blocked.
     */
    fun isBlocked() = channelInfo?.eligibleActions?.contains("BLOCKED") == true
    fun isHolidayBannerDisplayed() = isSeller && repository.isCurrentUserOnHoliday()
    /**
     * True only when the action list exists and lacks SEND_MESSAGE. A null info gives false, so
     * sending stays allowed until the info says otherwise.
     */
    fun isMessagingRestricted() = channelInfo?.eligibleActions?.contains("SEND_MESSAGE") == false
    /**
     * One flag hides attachments for everyone; the other hides them for buyers only.
     */
    fun isAttachmentDisabled() = repository.isPhotoPickerButtonHidden || (!isSeller && repository.isPhotoPickerButtonForBuyerDisabled)
    fun isDocumentAttachmentDisabled() = repository.getSendingDocumentsDisabled()
    /**
     * The canonical URL from the constructor wins over the one from the advert.
     */
    fun getProductTrackingData() = ProductDetailsTrackingData(
        getProductId()?.toString(), listOfNotNull(getCategory1(), getCategory2()), getAdvertStatus().name, getAdvertQuality(),
        canonicalUrlWithoutDomain ?: channelInfo?.advert?.canonicalUrlWithoutDomain
    )

    /** The screen has nothing to show: neither a conversation nor an advert to start one. */
    fun shouldClose() = advertId == 0L && !hasChannelId()

    fun updateChannelId(id: String?) {
        channelId = id
    }

    /** The conversation info of the advert: SUCCESS, NO_DATA when the user has no conversation on it yet. */
    fun fetchChannelInfo(): Disposable = repository.fetchChannelInfo(advertId, channelId.orEmpty())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ wrapper ->
            when (wrapper.state) {
                PMWsCallStateEnum.SUCCESS -> {
                    channelInfo = wrapper.body
                    // The info's channel URL replaces the id, so a later fetchChannel opens that
                    // conversation.
                    wrapper.body?.channelUrl?.let { channelId = it }
                    channelInfoState.emit(PMWsCallStateEnum.SUCCESS)
                }
                PMWsCallStateEnum.NO_DATA -> channelInfoState.emit(PMWsCallStateEnum.NO_DATA)
                else -> channelInfoState.emitError(wrapper)
            }
        }, { channelInfoState.emit(PMWsCallStateEnum.ERROR) })

    /**
     * The advert alone (no conversation yet): the rows that open a new conversation are added, and the
     * screen is told the conversation is new (NO_DATA of the channel info), as it then shows its buttons.
     */
    fun fetchAdvert(): Disposable = repository.fetchChannelInfo(advertId, "")
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ wrapper ->
            if (wrapper.state == PMWsCallStateEnum.SUCCESS) {
                // The info is stored even when a channel id exists; only the new-conversation rows
                // depend on the id being absent.
                channelInfo = wrapper.body
                // The rows go in before NO_DATA is emitted, because subject observers run
                // synchronously and may redraw the list at once.
                if (!hasChannelId()) {
                    addInfoItem()
                    addNewChannelItem()
                    channelInfoState.emit(PMWsCallStateEnum.NO_DATA)
                }
                advertState.emit(PMWsCallStateEnum.SUCCESS)
            } else advertState.emitError(wrapper)
        }, { advertState.emit(PMWsCallStateEnum.ERROR) })

    /** Connects to the chat and opens the conversation's channel; a channel the chat does not know gives NO_DATA. */
    fun fetchChannel(): Disposable = repository.connect()
        .flatMap { connected ->
            if (!connected) Single.error(IllegalStateException("Not connected"))
            else repository.fetchChannelByUrl(channelId).map { Result.success(it) }.onErrorReturn { Result.failure(it) }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ result ->
            result.getOrNull()?.let {
                // A failed channel lookup was turned into a failed Result, so it arrives here and
                // gives NO_DATA on channelByIdState. A failed connection reaches the error handler
                // instead and gives ERROR on channelState.
                channel = it
                listenToChannel()
                channelState.emit(PMWsCallStateEnum.SUCCESS)
            } ?: channelByIdState.emit(PMWsCallStateEnum.NO_DATA)
        }, { channelState.emit(PMWsCallStateEnum.ERROR) })

    /** Starts the conversation on the advert; CONFLICT when the web service refuses a second one. */
    fun createChannel(): Disposable = repository.createConversation(advertId, null)
        .flatMap { wrapper ->
            val url = wrapper.body?.channelUrl
            // A refused creation, or one without a URL, skips the chat. The wrapper travels with a
            // null channel so that the subscriber reports its state, for example CONFLICT.
            if (wrapper.state != PMWsCallStateEnum.SUCCESS || url == null) Single.just(wrapper to null)
            else repository.connectAndFetchChannel(url).map<Pair<ResponseWrapper<*>, GroupChannel?>> { wrapper to it }
        }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ (wrapper, groupChannel) ->
            if (groupChannel != null) {
                // When the body is of another type, the cast gives null and channelId becomes
                // null.
                val result = wrapper.body as? com.belnolin.buyerapp.repository.webservice.model.messaging.FetchChannelResult
                channelId = result?.channelUrl
                result?.channel?.let { channelInfo = it }
                channel = groupChannel
                // Called after channelId is set, because it registers for events under that id.
                listenToChannel()
                // The new-conversation row goes once the conversation exists.
                messages.remove(Item.NewChannel)
                channelCreationState.emit(PMWsCallStateEnum.SUCCESS)
            } else channelCreationState.emitError(wrapper)
        }, { channelCreationState.emit(PMWsCallStateEnum.ERROR) })

    /** Messages that arrive while the conversation is open are posted as ChannelNewMessageEvent. */
    private fun listenToChannel() {
        // An earlier subscription is disposed first, so opening a channel again does not post each
        // message twice.
        eventsSubscription?.dispose()
        // The id is captured so that events keep the URL they were registered with, even if
        // channelId changes later.
        val url = channelId
        eventsSubscription = repository.registerToChannelEvents(url).subscribe { message ->
            PMRxBusHelper.postEvent(ChannelNewMessageEvent(url, SendBirdManager.toMessage(message)))
        }
    }

    fun stopPolling() {
        eventsSubscription?.dispose()
        eventsSubscription = null
        // Unregisters under the current channelId.
        repository.unregisterToChannelEvents(channelId)
    }

    fun markChannelAsRead() {
        channel?.markAsRead(null)
    }

    fun markMessagesAsRead() {
        // Only the current user's offers become READ. Each row gets a copy with the new status.
        messages.filterIsInstance<Item.Negotiation>().forEach {
            if (it.negotiation.fromCurrentUser) it.negotiation = it.negotiation.copy(messageStatus = MessageStatus.READ)
        }
    }
    //endregion

    //region messages
    fun getMessages(): List<Item> = messages
    fun getMessagesCount() = messages.size
    fun isFirstPage() = firstPage
    /**
     * The first chat row from the top, which is the newest message; pending, offer and sale rows
     * are skipped.
     */
    fun getLastMessage(): Message? = messages.firstNotNullOfOrNull { (it as? Item.Chat)?.message }

    /** The next page starts again from the newest message. */
    fun resetPaging() {
        messageQuery = null
        firstPage = true
        loadingMessages = false
    }

    /** Null when no channel is open or a page is already on its way. SUCCESS with messages, NO_MORE without. */
    fun fetchMessages(): Disposable? {
        val groupChannel = channel ?: return null
        if (loadingMessages) return null
        loadingMessages = true
        // The query is created once per paging run and reused, with PAGE_SIZE as its limit.
        val query = messageQuery ?: groupChannel.createPreviousMessageListQuery(PreviousMessageListQueryParams(limit = PAGE_SIZE))
            .also { messageQuery = it }
        return repository.fetchMessages(groupChannel, query)
            .map { list -> list.map { SendBirdManager.toMessage(it) } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ list ->
                loadingMessages = false
                fetchedPage.clear()
                // Sorted newest first to match the list. A missing createdAt sorts as 0, so it
                // ends up last.
                fetchedPage.addAll(list.sortedByDescending { it.createdAt ?: 0L })
                // An empty page tells the screen there is nothing older.
                messagesState.emit(if (list.isEmpty()) PMWsCallStateEnum.NO_MORE else PMWsCallStateEnum.SUCCESS)
            }, {
                loadingMessages = false
                messagesState.emit(PMWsCallStateEnum.ERROR)
            })
    }

    /**
     * Puts the fetched page in the list and returns where (start, count). The first page after a reset
     * goes on top (only the messages not shown yet); later pages go below the shown ones, above the
     * rows that close the conversation (info, first message). A full page adds the loading row.
     */
    fun appendFetchedMessages(): Pair<Int, Int> {
        // Messages already shown as chat rows are skipped, for example one already added by
        // addNewMessage.
        val shown = messages.mapNotNull { (it as? Item.Chat)?.message?.messageId }.toSet()
        val items = fetchedPage.filter { it.messageId !in shown }.map { toItem(it) }
        // Measured before filtering, so a page of 20 with 5 already shown still counts as full.
        val full = fetchedPage.size >= PAGE_SIZE
        fetchedPage.clear()
        // For example, with rows [Pending, Chat, Chat, Loading, Info], a first page goes at index
        // 1 and a later page at index 3, above Loading. When no ending row exists, a later page
        // goes at the end.
        val start = if (firstPage) newestShownPosition()
            else messages.indexOfFirst { it is Item.Info || it is Item.FirstMessage || it is Item.Loading }
                .let { if (it == -1) messages.size else it }
        messages.addAll(start, items)
        var count = items.size
        // Only one loading row exists at a time; an existing one stays below the new page.
        if (full && messages.none { it is Item.Loading }) {
            messages.add(start + items.size, Item.Loading)
            count++
        }
        firstPage = false
        return start to count
    }

    /**
     * A message with negotiation data becomes an offer row whatever its custom type. Otherwise
     * PURCHASED and CONFIRMED become sale rows, and any other message becomes a chat row.
     */
    private fun toItem(message: Message): Item {
        val negotiation = message.negotiation
        if (negotiation != null) {
            return Item.Negotiation(
                NegotiationData(
                    negotiation.negotiationId, negotiation.amount, negotiation.status,
                    MessageStatus.SUCCEEDED, fromCurrentUser = message.fromCurrentUser,
                    isNegotiationFromSeller = message.fromCurrentUser == isSeller,
                    areActionsAllowed = !message.fromCurrentUser && negotiation.status == NegotiationStatus.PENDING
                ),
                ChannelMessageData(getProductPrice())
            )
        }
        return when (message.customType) {
            // The text and the redirection depend on the side: the seller goes to confirm or view
            // the sale, the buyer to order tracking. A sale id that is not a number gives null.
            CustomType.PURCHASED -> Item.Sale(
                SaleStatus(
                    null, if (isSeller) R.string.created_offer_user_sel else R.string.created_offer_user_buy, receiverLogin,
                    R.drawable.ic_check_mark_circle, null,
                    if (isSeller) SaleRedirectionType.CONFIRM_SELLING else SaleRedirectionType.ORDER_TRACKING,
                    getSaleId()?.toLongOrNull()
                )
            )
            CustomType.CONFIRMED -> Item.Sale(
                SaleStatus(
                    null, if (isSeller) R.string.offer_accept_user_sel else R.string.offer_accept_user_buy, null,
                    R.drawable.ic_check_mark_circle, null,
                    if (isSeller) SaleRedirectionType.SALE_DETAILS else SaleRedirectionType.ORDER_TRACKING,
                    getSaleId()?.toLongOrNull()
                )
            )
            else -> Item.Chat(message)
        }
    }

    /** Where the newest shown message goes: right below the messages still being sent. */
    private fun newestShownPosition() = messages.indexOfFirst { it !is Item.Pending }.let { if (it == -1) messages.size else it }

    fun addNewMessage(message: Message) {
        messages.add(newestShownPosition(), toItem(message))
    }

    fun removeLoadingItem() = messages.remove(Item.Loading)

    /** The notice about the conditions and personal data, once, at the start of the conversation. */
    fun addInfoItem(): Boolean {
        if (messages.contains(Item.Info)) return false
        messages.add(Item.Info)
        return true
    }

    fun addNewChannelItem(): Boolean {
        if (messages.contains(Item.NewChannel)) return false
        // Goes at the top, unlike Info and FirstMessage, which go at the end.
        messages.add(0, Item.NewChannel)
        return true
    }

    fun addFirstMessageItem(): Boolean {
        if (messages.contains(Item.FirstMessage)) return false
        messages.add(Item.FirstMessage)
        return true
    }

    fun selectMessage(message: Message) {
        // Selecting the already selected message clears the selection.
        selectedMessageId = if (selectedMessageId == message.messageId) null else message.messageId
    }

    /**
     * A message without an id is never selected.
     */
    fun isMessageSelected(message: Message) = message.messageId != null && message.messageId == selectedMessageId
    //endregion

    //region sending
    fun getPendingMessage() = pendingMessage
    fun setPendingMessage(message: String?) { pendingMessage = message }
    fun getRetryText() = retryText
    fun setRetryText(text: String?) { retryText = text }

    fun addPendingTextMessage(text: String, errorOnly: Boolean = false) {
        // errorOnly makes the row show as failed from the start.
        messages.add(0, Item.Pending(text, emptyList(), errorOnly))
    }

    /** Before the conversation exists, the files shown as pending are the ones sent once it is created. */
    fun addPendingFileMessage(file: SelectedFileData? = null, fileName: String? = null, errorOnly: Boolean = false) {
        // A file name alone is wrapped with the name as its uri and no mime type. With neither
        // argument, the row has no files.
        val files = listOfNotNull(file ?: fileName?.let { SelectedFileData(it, null, File(it)) })
        messages.add(0, Item.Pending(null, files, errorOnly))
        // Without a channel the files are kept for sendPendingFiles. A row shown only as an error
        // does not queue them.
        if (channel == null && !errorOnly) pendingFiles = files.map { it.file }
        // The picked files are cleared because the row now holds them.
        selectedFiles.clear()
    }

    fun addPendingFilesMessage(files: List<SelectedFileData>, errorOnly: Boolean = false) {
        // An empty list falls back to a copy of the picked files, taken before they are cleared.
        val pending = files.ifEmpty { selectedFiles.toList() }
        messages.add(0, Item.Pending(null, pending, errorOnly))
        if (channel == null && !errorOnly) pendingFiles = pending.map { it.file }
        selectedFiles.clear()
    }

    fun removePendingMessages() {
        messages.removeAll { it is Item.Pending }
    }

    /** The messages just sent replace the pending rows. */
    fun onMessageSent() {
        // The pending rows go first, so newestShownPosition returns 0 and each message is inserted
        // at the top. The last message sent therefore ends up highest; for example, files A and B
        // with caption C read C, B, A from the top.
        removePendingMessages()
        sentMessages.forEach { addNewMessage(it) }
        sentMessages.clear()
    }

    /** Null without a channel. NO_MORE when the chat refused the message: its text is kept to retry. */
    fun sendTextMessage(text: String): Disposable? {
        if (channel == null) return null
        return repository.sendMessage(channel, text)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                sentMessages.add(SendBirdManager.toMessage(it))
                repository.setHasDoneNpsEligibleAction()
                sendMessageState.emit(PMWsCallStateEnum.SUCCESS)
            }, {
                // The failure is reported as NO_MORE on this subject, and the text is kept for a
                // retry.
                retryText = text
                sendMessageState.emit(PMWsCallStateEnum.NO_MORE)
            })
    }

    /** The text typed before the conversation existed. */
    fun sendPendingMessage(): Disposable = repository.sendMessage(channel, pendingMessage)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            // Cleared only on success, so a failed send keeps the text.
            pendingMessage = null
            sentMessages.add(SendBirdManager.toMessage(it))
            pendingMessageState.emit(PMWsCallStateEnum.SUCCESS)
        }, { pendingMessageState.emit(PMWsCallStateEnum.ERROR) })

    /**
     * Sends the picked files (or the given ones, or the one of fileUrl) with the caption as a message of
     * its own. Without a channel the files wait for it (sendPendingFiles); null is returned then.
     */
    fun sendFiles(caption: String? = null, fileUrl: String? = null, files: List<File>? = null): Disposable? {
        // Explicit files come first, then the single fileUrl, then the picked files.
        val toSend = files ?: fileUrl?.let { listOf(File(it)) } ?: selectedFiles.map { it.file }
        if (channel == null) {
            pendingFiles = toSend
            // The caption becomes the pending text, which sendPendingFiles sends with the files. A
            // null caption leaves any earlier pending text as it is.
            caption?.let { pendingMessage = it }
            return null
        }
        return sendFilesNow(toSend, caption, sendFilesState)
    }

    fun hasPendingFiles() = !pendingFiles.isNullOrEmpty()

    /**
     * Both queues are cleared right after the send is started with their values.
     */
    fun sendPendingFiles(): Disposable = sendFilesNow(pendingFiles.orEmpty(), pendingMessage, pendingFilesState)
        .also { pendingFiles = null; pendingMessage = null }

    private fun sendFilesNow(files: List<File>, caption: String?, state: BehaviorSubject<PMWsCallStateEnum>): Disposable {
        // The caption is sent as a separate text message; an empty caption sends none. Its result
        // is appended after the files, so the caption is last in sentMessages.
        val captionSend = if (caption.isNullOrEmpty()) Single.just(emptyList())
            else repository.sendMessage(channel, caption).map { listOf(SendBirdManager.toMessage(it)) }
        return repository.sendFiles(channel, files)
            .map { sent -> sent.map { SendBirdManager.toMessage(it) } }
            .flatMap { sent -> captionSend.map { sent + it } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                sentMessages.addAll(it)
                selectedFiles.clear()
                state.emit(PMWsCallStateEnum.SUCCESS)
            }, {
                // A failure gives NO_MORE on sendFilesState, as a failed text send does, and ERROR
                // on pendingFilesState.
                state.emit(if (state === sendFilesState) PMWsCallStateEnum.NO_MORE else PMWsCallStateEnum.ERROR)
            })
    }

    /**
     * Files deleted since they were picked are left out of a resend.
     */
    fun getFilesToResend(files: List<SelectedFileData>): List<File> = files.map { it.file }.filter { it.exists() }
    //endregion

    //region picked files
    fun getSelectedFiles(): List<SelectedFileData> = selectedFiles
    fun hasSelectedFiles() = selectedFiles.isNotEmpty()
    /**
     * The room left for picked files; for example, 3 picked files leave 7.
     */
    fun getMaxFilesCount() = MAX_FILES - selectedFiles.size
    fun canAddFiles() = getMaxFilesCount() > 0
    fun addSelectedFile(uri: String, mimeType: String?, file: File) = selectedFiles.add(SelectedFileData(uri, mimeType, file))
    fun removeSelectedFile(position: Int) {
        // A position outside the list is ignored.
        if (position in selectedFiles.indices) selectedFiles.removeAt(position)
    }
    fun addPendingPictureUris(uris: List<String>) = pendingPictureUris.addAll(uris)
    fun hasPendingPictureUris() = pendingPictureUris.isNotEmpty()
    /**
     * A copy, so that clearing the list does not change what the caller holds.
     */
    fun getPendingPictureUris(): List<String> = pendingPictureUris.toList()
    fun clearPendingPictureUris() = pendingPictureUris.clear()

    fun getDownloadUrl() = downloadUrl
    fun setDownloadUrl(url: String?) { downloadUrl = url }
    fun getDownloadFileName() = downloadFileName
    fun setDownloadFileName(name: String?) { downloadFileName = name }
    fun isFileDownload() = fileDownload
    fun setFileDownload(isFile: Boolean) { fileDownload = isFile }
    //endregion

    //region push opt-in
    fun isPushOptInChecked() = pushOptInChecked
    fun setPushOptInChecked(checked: Boolean) { pushOptInChecked = checked }
    /**
     * The question comes only once the list shows a chat message from the current user, and only
     * if the check was not done yet.
     */
    fun shouldCheckPushPermission() = !pushOptInChecked && messages.any { it is Item.Chat && it.message.fromCurrentUser }
    /**
     * Allowed while the repository counts fewer than three asks; for example, a count of 2 allows
     * one more.
     */
    fun canAskPushPermission() = repository.getPushNotificationsAskingCount() < 3
    //endregion

    //region negotiation
    fun canNegotiate() = channelInfo?.advert?.isNegotiable == true && !isAdvertSold() && !isAlreadyBought()
    fun isNegotiationAccepted() = channelInfo?.negotiation?.status == NegotiationStatus.ACCEPTED
    fun hasNegotiatedPrice() = isNegotiationAccepted() && channelInfo?.negotiation?.amount != null
    fun getNegotiatedPrice(): Double? = channelInfo?.negotiation?.amount
    fun getNegotiationId(): Long? = channelInfo?.negotiation?.negotiationId

    fun selectNegotiation(negotiation: NegotiationData) {
        selectedNegotiationId = if (selectedNegotiationId == negotiation.id) null else negotiation.id
    }

    fun isNegotiationSelected(negotiation: NegotiationData) = negotiation.id != null && negotiation.id == selectedNegotiationId

    /**
     * The return value is the index of the row, or -1 when no offer row has that id. The flag
     * marks the row as processing until updateNegotiationItem runs.
     */
    fun acceptNegotiation(id: Long) = markNegotiation(id) { it.isAcceptanceProcessing = true }

    fun refuseNegotiation(id: Long) = markNegotiation(id) { it.isRefusalProcessing = true }

    private fun markNegotiation(id: Long, mark: (NegotiationData) -> Unit): Int {
        // A row without an id is compared as 0.
        val index = messages.indexOfFirst { it is Item.Negotiation && (it.negotiation.id ?: 0L) == id }
        if (index != -1) mark((messages[index] as Item.Negotiation).negotiation)
        return index
    }

    fun updateNegotiation(price: Double?, status: NegotiationStatus): Disposable =
        repository.updateNegotiation(price ?: 0.0, getNegotiationId() ?: 0L, advertId, channelInfo?.conversationId ?: 0L, status)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ wrapper ->
                if (wrapper.state == PMWsCallStateEnum.SUCCESS) {
                    // The answer replaces the conversation's negotiation, which
                    // updateNegotiationItem reads afterwards.
                    wrapper.body?.let { channelInfo?.negotiation = it }
                    negotiationUpdateState.emit(PMWsCallStateEnum.SUCCESS)
                } else negotiationUpdateState.emitError(wrapper)
            }, { negotiationUpdateState.emit(PMWsCallStateEnum.ERROR) })

    /** Ends the processing of the negotiation row and shows its new status; -1 when no row was processing. */
    fun updateNegotiationItem(): Int {
        val index = messages.indexOfFirst {
            it is Item.Negotiation && (it.negotiation.isAcceptanceProcessing || it.negotiation.isRefusalProcessing)
        }
        if (index == -1) return -1
        val item = messages[index] as Item.Negotiation
        // The stored status is used only when the stored negotiation is this row's. In that case
        // actions are turned off. Otherwise the row keeps its status and its actions are allowed
        // again.
        val status = channelInfo?.negotiation?.status?.takeIf { channelInfo?.negotiation?.negotiationId == item.negotiation.id }
        item.negotiation = item.negotiation.copy(
            status = status ?: item.negotiation.status, isAcceptanceProcessing = false, isRefusalProcessing = false,
            areActionsAllowed = status == null
        )
        return index
    }
    //endregion

    //region cart
    fun isInCart() = cartResult?.addedItem != null
    fun getCartResult() = cartResult
    fun getCartError() = cartError
    fun hasWarranties() = crossSell != null
    /** The products offered with the item just added to the cart (warranties), for the added-to-cart sheet. */
    fun getAddToCartOrigin() = crossSell

    /** The row showing the add-to-cart of an accepted negotiation, if any; its position is returned. */
    fun startAddToCartLoading(): Int? {
        // The first accepted offer row from the top, which is the newest one.
        val index = messages.indexOfFirst { it is Item.Negotiation && it.negotiation.status == NegotiationStatus.ACCEPTED }
        if (index == -1) return null
        (messages[index] as Item.Negotiation).negotiation.isAddToCartProcessing = true
        return index
    }

    fun stopAddToCartLoading(success: Boolean): Int? {
        // Finds the row that startAddToCartLoading marked, and returns null when none is marked.
        val index = messages.indexOfFirst { it is Item.Negotiation && it.negotiation.isAddToCartProcessing }
        if (index == -1) return null
        (messages[index] as Item.Negotiation).negotiation.apply {
            isAddToCartProcessing = false
            hasAddToCartSucceeded = success
        }
        return index
    }

    /** At the negotiated price when the negotiation was accepted. BAD_PARAMETERS asks the screen to retry. */
    fun addToCart(): Disposable = repository.addToCart(advertId, hasNegotiatedPrice(), ItmSourceCodeEnum.DEFAULT)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ wrapper ->
            if (wrapper.state == PMWsCallStateEnum.SUCCESS) {
                cartResult = wrapper.body
                // Passes the returned cart to the repository.
                repository.updateCart(wrapper.body?.cart)
                repository.setHasDoneNpsEligibleAction()
                addToCartState.emit(PMWsCallStateEnum.SUCCESS)
            } else {
                // The error text is kept for the screen, when it is a String.
                cartError = wrapper.errorBody as? String
                addToCartState.emitError(wrapper)
            }
        }, { addToCartState.emit(PMWsCallStateEnum.ERROR) })

    fun fetchWarranties(): Disposable =
        repository.getCrossSell(getCategory1().orEmpty(), getProductId() ?: 0L, advertId, receiverLogin)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ wrapper ->
                crossSell = wrapper.body ?: ProductCrossSellList()
                warrantiesState.emit(if (wrapper.state == PMWsCallStateEnum.SUCCESS) PMWsCallStateEnum.SUCCESS else PMWsCallStateEnum.ERROR)
            }, {
                crossSell = ProductCrossSellList()
                warrantiesState.emit(PMWsCallStateEnum.ERROR)
            })
    //endregion
}
