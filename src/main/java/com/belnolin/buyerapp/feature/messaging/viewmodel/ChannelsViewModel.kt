/*
 * Keeps the rows of a messaging channel list and drives its loading, refresh, selection and
 * removal through repository calls. Each call reports its outcome through its own BehaviorSubject:
 * first IN_PROGRESS, then a result state, then IDLE. Loaded pages are parked in latestPage
 * (paging) or pendingPage (refresh). They reach items only when the caller runs
 * mergePendingChannels after seeing the result state. Removal sends one request per selected
 * channel and prunes items and the parked pages once every response has arrived.
 */
package com.belnolin.buyerapp.feature.messaging.viewmodel

import com.belnolin.buyerapp.feature.messaging.model.ChannelData
import com.belnolin.buyerapp.feature.messaging.model.ChannelUpdate
import com.belnolin.buyerapp.repository.model.ChannelsRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.account.VisibilityEnum
import com.belnolin.buyerapp.repository.webservice.model.messaging.Message
import com.belnolin.buyerapp.repository.webservice.model.messaging.UserInfo
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum
import com.sendbird.android.channel.GroupChannel
import com.sendbird.android.channel.query.GroupChannelListQuery
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

internal class ChannelsViewModel(
    private var channelListQuery: GroupChannelListQuery? = null,
    private val repository: ChannelsRepository = ChannelsRepository()
) {

    companion object {
        /**
         * Predicate for items.removeAll. A VALUE row is dropped only when its channel id is
         * recorded as successfully removed. Its result entry is then cleared, and the id is purged
         * from both parked pages so a later merge cannot bring the row back. Failed removals and
         * the loading row are kept.
         */
        private fun removeFromLists(viewModel: ChannelsViewModel, pair: Pair<ListViewAdapterItemTypeEnum, ChannelData?>): Boolean {
            if (pair.first == ListViewAdapterItemTypeEnum.VALUE) {
                val url = pair.second!!.channelId
                val removedUrls = viewModel.removalResults.filterValues { it }.keys
                if (removedUrls.contains(url)) {
                    viewModel.removalResults.remove(url)

                    viewModel.latestPage?.removeAll { it.channelId == url }
                    viewModel.pendingPage?.removeAll { it.channelId == url }
                    return true
                }
            }
            return false
        }
    }

    /**
     * Every state subject starts at IDLE and replays its latest value to new subscribers, so a
     * late observer sees IDLE rather than a past result.
     */
    val userInfoState = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    val connectState = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    val fetchState = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    val refreshState = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    val removeState = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    /**
     * Written only by onCallError: it holds the error body when that body is a String and becomes
     * null otherwise. Success does not clear it.
     */
    var errorMessage: String? = null
        private set
    /**
     * Chooses whether refreshed rows go to the end or the front of items. It is set only when a
     * refresh returned rows and is cleared after they are merged.
     */
    private var isAppending = false

    /**
     * VALUE rows always carry non-null ChannelData (the code relies on !!); the single
     * LOADING_ITEM row carries null.
     */
    val items : MutableList<Pair<ListViewAdapterItemTypeEnum,ChannelData?>> = mutableListOf()
    /**
     * Channel URL to removal success for the current batch; it is cleared when a new batch starts.
     */
    private val removalResults = mutableMapOf<String,Boolean>()
    /**
     * Number of selected rows with a non-null id, i.e. the number of removal responses to wait
     * for.
     */
    private var removalBatchSize = 0
    private var latestPage: MutableList<ChannelData>? = null
    /**
     * Refresh result awaiting merge; while set it takes precedence over latestPage in
     * mergePendingChannels.
     */
    private var pendingPage: MutableList<ChannelData>? = null

    var hasChannels = false
        private set
    /**
     * Set to true when a merge skips a seller channel because visibility hides them; nothing here
     * resets it.
     */
    var sellerChannelsHidden = false

    val itemCount get() = items.count()
    val selectedCount get() = items.count{it.first == ListViewAdapterItemTypeEnum.VALUE && it.second!!.isSelected}
    val hasChannelItems get() = items.any{it.first == ListViewAdapterItemTypeEnum.VALUE}
    val hasMultipleSelected get() = selectedCount > 1

    var channelUpdate: ChannelUpdate? = null
    val channelUrl get() = channelUpdate?.channelUrl
    val lastMessage get() = channelUpdate?.lastMessage

    val isSendBirdConnected get() = repository.isSendBirdConnected()

    /**
     * Emits a single value from the repository, and the flow ends when the block returns.
     */
    fun observeMustDisplayNps(): Flow<Boolean> = channelFlow {
        channel.send(repository.mustDisplayNps())
    }

    /** The changes of the user's channels (a message received...) while the list listens under [id]. */
    fun registerChannel(id: String): Observable<GroupChannel> = repository.registerChannel(id)

    fun unregisterChannel(id: String) {
        repository.unregisterChannel(id)
    }

    /**
     * Example: 3 selected rows, one with a null id. The batch size is 2, two requests go out, and
     * completion is detected in onRemoveResult after the second response. The returned
     * CompositeDisposable lets the caller cancel the pending requests.
     */
    fun removeSelectedChannels(): CompositeDisposable {
        val disposable = CompositeDisposable()
        val selectedItems = items.filter{it.first == ListViewAdapterItemTypeEnum.VALUE && it.second!!.isSelected}
        removeState
            .onNext(PMWsCallStateEnum.IN_PROGRESS)
        if (selectedCount > 0) {
            removalResults.clear()
            removalBatchSize = selectedItems.count { it.second!!.channelId != null }
            selectedItems.forEach {
                val channelUrl = it.second!!.channelId
                channelUrl?.let {
                    disposable.add(repository.removeChannel(channelUrl).subscribe {
                        onRemoveResult(it,channelUrl)
                    })
                }
            }
        } else {
            // Nothing selected: CANCEL is emitted instead of a result, then IDLE.
            removeState
                .onNext(PMWsCallStateEnum.CANCEL)
            removeState.onNext(PMWsCallStateEnum.IDLE)
        }
        return disposable
    }

    /**
     * Marks only the first VALUE row with this id, mutating its ChannelData in place; an unknown
     * id is ignored.
     */
    fun setChannelSelected(channelId: String,isSelected: Boolean) {
        val index = items.indexOfFirst{it.first == ListViewAdapterItemTypeEnum.VALUE && it.second!!.channelId == channelId}
        if (index > -1) {
            items[index].second!!.isSelected = isSelected
        }
    }

    fun deselectAll() {
        items.forEach {
            if (it.first == ListViewAdapterItemTypeEnum.VALUE) {
                it.second!!.isSelected = false
            }
        }
    }

    /**
     * The row is replaced with a copy rather than mutated. A new message moves it to the top
     * marked unread. A different, already-read message moves it to the top marked read. The same
     * message id updates it in place. Two null ids also count as the same. Returns true when the
     * channel is not listed.
     */
    fun updateLastMessage(channelUrl: String?,message: Message?,isNewMessage: Boolean): Boolean {
        // Check if the channel is part of the displayed list
        val index = items.indexOfFirst{it.first == ListViewAdapterItemTypeEnum.VALUE && it.second!!.channelId == channelUrl}
        if (index != -1) {
            val updatedItem = items[index].second!!.copy()
            val oldMessage = updatedItem.lastMessage
            val same = (oldMessage?.messageId == message?.messageId)
            updatedItem.lastMessage = message

            if (isNewMessage) {
                // Move first & emphasize
                items.removeAt(index)
                items.add(0, Pair(ListViewAdapterItemTypeEnum.VALUE, updatedItem))
                updatedItem.hasUnreadMessages = true
            } else {
                updatedItem.hasUnreadMessages = false

                if (!same) {
                    // Move first but deemphasize
                    items.removeAt(index)
                    items.add(0, Pair(ListViewAdapterItemTypeEnum.VALUE, updatedItem))
                } else {
                    // Same last message, just update in place
                    items[index] = Pair(ListViewAdapterItemTypeEnum.VALUE, updatedItem)
                }

            }
        }
        return index == -1 // Returns true if it does not belong to the list
    }

    /**
     * The loading row is removed first so merged rows never land after it.
     */
    fun mergePendingChannels() {
        val loadingItemIndex = items.indexOfFirst { it.first == ListViewAdapterItemTypeEnum.LOADING_ITEM }
        if (loadingItemIndex != -1) {
            items.removeAt(loadingItemIndex)
        }

        if (pendingPage != null) {
            // Prepending in iteration order reverses the page: pending [A, B] ends up as B, A at
            // the top. Duplicates are found with Pair equality, so they depend on ChannelData
            // equality.
            pendingPage?.forEach { channel->
                if (channel.isSeller && repository.visibility.hideChannels()) {
                    sellerChannelsHidden = true
                } else {
                    val data = Pair<ListViewAdapterItemTypeEnum, ChannelData?>(ListViewAdapterItemTypeEnum.VALUE, channel)
                    if (!items.contains(data)) {
                        if (isAppending) {
                            items.add(data)
                        } else {
                            items.add(0, data)
                        }
                    }
                }
            }
            isAppending = false
            pendingPage = null
            // The early return leaves latestPage intact and adds no loading row after a refresh.
            return
        } else {
            latestPage?.forEach { channel->
                if (channel.isSeller && repository.visibility.hideChannels()) {
                    sellerChannelsHidden = true
                } else {
                    val data = Pair<ListViewAdapterItemTypeEnum, ChannelData?>(ListViewAdapterItemTypeEnum.VALUE, channel)
                    if (!items.contains(data)) {
                        items.add(data)
                    }
                }
            }
        }
        // A page of 20 or more (the same threshold as onChannelsLoaded) suggests more pages exist,
        // so a loading row is appended at the end.
        if ((latestPage?.size ?: 0) >= 20) {
            items.add(Pair(ListViewAdapterItemTypeEnum.LOADING_ITEM,null))
        }
        latestPage = null
    }

    fun connect(): Disposable {
        connectState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.connect().subscribe { wrapper ->
            onConnectResult(wrapper)
        }
    }

    fun loadChannels(): Disposable {
        fetchState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return fetchChannelsPage(false).subscribe { wrapper ->
            onFetchResult(wrapper)
        }
    }

    fun reloadChannels(isAppending: Boolean = false): Disposable {
        refreshState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return fetchChannelsPage(true).subscribe { wrapper ->
            onRefreshResult(wrapper,isAppending)
        }
    }

    fun loadUserInfo(): Disposable {
        userInfoState.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.getUserInfo().subscribe { wrapper ->
            onUserInfoResult(wrapper)
        }
    }

    /**
     * A refresh uses a fresh query each time, so it reads the first page without moving the stored
     * paging query. The map only widens the result type.
     */
    private fun fetchChannelsPage(new: Boolean) : Single<ResponseWrapper<*>> {
        if (channelListQuery == null) {
            channelListQuery = repository.createChannelListQuery()
        }
        return repository.fetchChannels(if (new) repository.createChannelListQuery() else channelListQuery).map<ResponseWrapper<*>> { it }
    }

    //region onResult
    private fun onConnectResult(wrapper: ResponseWrapper<*>) {
        if (wrapper.state == PMWsCallStateEnum.SUCCESS) {
            connectState.onNext(PMWsCallStateEnum.SUCCESS)
            connectState.onNext(PMWsCallStateEnum.IDLE)
        } else {
            onCallError(wrapper, connectState)
        }
    }

    // Forwards the call state (ERROR when there is no response) and keeps the error text
    private fun onCallError(wrapper: ResponseWrapper<*>?, state: BehaviorSubject<PMWsCallStateEnum>) {
        if (wrapper != null) {
            errorMessage = (wrapper.errorBody as? String)
            state.onNext(wrapper.state)
        } else {
            state.onNext(PMWsCallStateEnum.ERROR)
        }
        state.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun onFetchResult(wrapper: ResponseWrapper<*>) {
        if (wrapper.state == PMWsCallStateEnum.SUCCESS) {
            // Unchecked cast: the body is assumed to be a list of ChannelData or null.
            val groupChannels = wrapper.body as List<ChannelData>?
            onChannelsLoaded(groupChannels)
        } else {
            onCallError(wrapper, fetchState)
        }
    }

    /**
     * The page is parked whether or not it is full. Null or fewer than 20 rows (for example 12)
     * signals NO_MORE; otherwise it signals SUCCESS.
     */
    private fun onChannelsLoaded(channels: List<ChannelData>?) {
        latestPage = channels?.toMutableList()
        if (channels == null || (channels.size < 20)) {
            fetchState.onNext(PMWsCallStateEnum.NO_MORE)
        } else {
            fetchState.onNext(PMWsCallStateEnum.SUCCESS)
        }
        fetchState.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun onRefreshResult(wrapper: ResponseWrapper<*>,isAppending: Boolean) {
        if (wrapper.state == PMWsCallStateEnum.SUCCESS) {
            val groupChannels = wrapper.body as List<ChannelData>?
            onRefreshLoaded(groupChannels,isAppending)
        } else {
            onCallError(wrapper, refreshState)
        }
    }

    /**
     * A null or empty refresh emits only IDLE, with no SUCCESS, and leaves isAppending unchanged.
     */
    private fun onRefreshLoaded(channels: List<ChannelData>?,isAppending: Boolean) {
        pendingPage = channels?.toMutableList()
        if (pendingPage?.size ?: 0 > 0) {
            this.isAppending = isAppending
            refreshState.onNext(PMWsCallStateEnum.SUCCESS)
        }
        refreshState.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun onRemoveResult(wrapper: ResponseWrapper<*>, channelUrl: String) {
        removalResults[channelUrl] = wrapper.state == PMWsCallStateEnum.SUCCESS
        // Completion is detected by count: it waits until there is one result for every request
        // of the batch. Removal results that arrive before then are only recorded.
        if (removalResults.size == removalBatchSize) {
            // All channels have returned response
            val authSuccess = removalResults.values.all{it}
            items.removeAll{
                removeFromLists(this,it)
            }
            if (!authSuccess) {
                removeState.onNext(PMWsCallStateEnum.ERROR)
                removeState.onNext(PMWsCallStateEnum.IDLE)
            } else {
                removeState.onNext(PMWsCallStateEnum.SUCCESS)
                removeState.onNext(PMWsCallStateEnum.IDLE)
            }
        }
    }

    private fun onUserInfoResult(wrapper: ResponseWrapper<*>) {
        val data = wrapper.body as UserInfo?
        if (wrapper.state == PMWsCallStateEnum.SUCCESS && data != null) {
            onUserInfoSuccess(data)
        } else {
            onCallError(wrapper, userInfoState)
        }
    }

    private fun onUserInfoSuccess(info: UserInfo) {
        val newMessagesCount = info.newMessageCount ?: 0
        // Example: isConversationsUser true and channelsCount 4 give true; a null count or a null
        // flag give false. A null newMessageCount is passed on as 0.
        hasChannels = (info.isConversationsUser == true) && (info.channelsCount ?: 0L) > 0L
        repository.setNewMessagesCount(newMessagesCount)
        userInfoState.onNext(PMWsCallStateEnum.SUCCESS)

        userInfoState.onNext(PMWsCallStateEnum.IDLE)
    }
    //endregion
}
