package com.belnolin.buyerapp.feature.sales.chat.viewmodel

import com.belnolin.buyerapp.repository.model.SalesChatRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.ItemInfoResult
import com.belnolin.buyerapp.repository.webservice.model.sales.ItemPost
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The conversation between seller and buyer about one sold item ([itemId]). The newest message
 * comes first (the list is drawn from the bottom). A message is shown as soon as it is typed and
 * marked sent or failed once the service answers; a failed one can be sent again.
 */
class SalesChatViewModel(
    private val itemId: Long,
    private val itemTitle: String?,
    private var itemInfo: ItemInfoResult?,
    private val defaultErrorMessage: String,
    private val repository: SalesChatRepository = SalesChatRepository()
) {
    enum class MessageState { SENT, PENDING, FAILED }

    /** One message; [isMine] when the connected seller wrote it. */
    data class Message(val content: String, val author: String?, val date: String?, val isMine: Boolean, var state: MessageState)

    private val messages = mutableListOf<Message>()
    private var loaded = false

    var errorMessage: String? = null
        private set

    init {
        itemInfo?.let { applyItemInfo(it) }
    }

    fun itemId(): Long = itemId

    fun itemInfo(): ItemInfoResult? = itemInfo

    fun headerText(): String? = itemTitle

    fun isLoaded(): Boolean = loaded

    fun messages(): List<Message> = messages

    /** The text of the message at [position] when it failed (to be sent again), else null. */
    fun messageText(position: Int): String? =
        messages.getOrNull(position)?.takeIf { it.state == MessageState.FAILED }?.content

    fun addPendingMessage(content: String) {
        messages.add(0, Message(content, repository.getSellerLogin(), null, true, MessageState.PENDING))
    }

    /** Reads the item and its messages when collected and emits the call's state. */
    fun loadMessages(): Flow<PMWsCallStateEnum> = flow {
        val response = repository.getItemInfo(itemId)
        if (response.state == PMWsCallStateEnum.SUCCESS && response.body != null) {
            applyItemInfo(response.body)
        } else {
            errorMessage = response.errorBody as? String ?: defaultErrorMessage
        }
        emit(response.state)
    }

    /** Sends [content], shown at [position], when collected; the message is then marked sent or failed. */
    fun sendMessage(content: String, position: Int): Flow<PMWsCallStateEnum> = flow {
        val message = messages.getOrNull(position)
        message?.state = MessageState.PENDING
        val response = repository.createItemPost(itemId, content)
        val sent = response.state == PMWsCallStateEnum.SUCCESS
        message?.state = if (sent) MessageState.SENT else MessageState.FAILED
        if (!sent) errorMessage = response.errorBody as? String ?: defaultErrorMessage
        emit(response.state)
    }

    private fun applyItemInfo(info: ItemInfoResult) {
        itemInfo = info
        loaded = true
        val login = repository.getSellerLogin()
        messages.clear()
        info.posts.orEmpty().asReversed().forEach { it.toMessage(login)?.let(messages::add) }
    }

    private fun ItemPost.toMessage(login: String?): Message? =
        content?.let { Message(it, author, date, author != null && author == login, MessageState.SENT) }
}
