/*
 * Backs a notification settings screen. It turns fetched push opt-in groups plus three built-in
 * rows (all, marketing, messaging) into one flat list of header and value rows that an adapter
 * reads by position. fetchPushOptIns has to finish before buildItems, because buildItems reads
 * pushOptInGroups. The row lookups throw until buildItems has added the marketing and messaging
 * rows. Fetch and submit report through the flows they return, while the connection reports
 * through stateSubject. The dirty, noError and submitSucceeded flags record what changed and
 * whether calls succeeded.
 */
package com.belnolin.buyerapp.feature.settings.viewmodel

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.repository.DeprecatedException
import com.belnolin.buyerapp.repository.model.SettingsNotificationsRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.settings.PushOptIn
import com.belnolin.buyerapp.repository.webservice.model.settings.PushOptInCategory
import com.belnolin.buyerapp.repository.webservice.model.settings.PushOptInGroup
import com.belnolin.buyerapp.repository.webservice.model.settings.PushOptInName
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

class SettingsNotificationsViewModel(
    private val repository: SettingsNotificationsRepository = SettingsNotificationsRepository()
) : BaseViewModel() {

    private var noError = true
    /**
     * Starts at IDLE, and each result is followed by IDLE, so a subscriber that arrives later
     * replays IDLE instead of an earlier SUCCESS or ERROR.
     */
    val stateSubject: BehaviorSubject<PMWsCallStateEnum> = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    /**
     * Matched by name in togglePendingOptIn and may hold null entries.
     */
    val pendingOptIns = arrayListOf<PushOptIn?>()
    /**
     * VALUE rows are cast to PushOptIn throughout, so only PushOptIn payloads may be stored with
     * that type; HEADER rows carry a category.
     */
    private val items = arrayListOf<Pair<ListViewAdapterItemTypeEnum, Any>>()
    /**
     * True emits SUCCESS then IDLE; false goes through handleError with null, which emits ERROR
     * because null is not a DeprecatedException.
     */
    private fun setSendbirdConnected(status: Boolean) {
        repository.isSendbirdConnected = status
        if (status) {
            stateSubject.onNext(PMWsCallStateEnum.SUCCESS)
            stateSubject.onNext(PMWsCallStateEnum.IDLE)
        } else {
            handleError(null)
        }
    }

    /**
     * Clears noError and sets dirty. A DeprecatedException copies the error body text into
     * errorMessage and emits DEPRECATED; any other error emits ERROR; both paths end with IDLE.
     */
    private fun handleError(e: Throwable?) {
        noError = false
        dirty = true
        if (e is DeprecatedException) {
            errorMessage = e.responseWrapper.errorBody?.toString()
            stateSubject.onNext(PMWsCallStateEnum.DEPRECATED)
        } else {
            stateSubject.onNext(PMWsCallStateEnum.ERROR)
        }
        stateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    /**
     * Uses first, so it throws if no VALUE row has this name; a VALUE row that is not a PushOptIn
     * fails the cast inside the predicate.
     */
    private fun getPushOptInState(name: PushOptInName): Boolean {
        return items.first { it.first == ListViewAdapterItemTypeEnum.VALUE && (it.second as PushOptIn).name == name }.let { (it.second as? PushOptIn)?.enabled ?: false }
    }

    /**
     * The repository call runs on each collection; on success the body replaces pushOptInGroups
     * before SUCCESS is sent.
     */
    fun fetchPushOptIns(): Flow<PMWsCallStateEnum> = channelFlow {
        val response = repository.fetchPushOptIns()
        if (response.state == PMWsCallStateEnum.SUCCESS) {
            pushOptInGroups = response.body
            channel.trySend(PMWsCallStateEnum.SUCCESS)
        } else {
            sendError(channel, response)
        }
    }

    private var pushOptInGroups: List<PushOptInGroup>? = null

    fun getItemValue(position: Int): Any {
        return items[position].second
    }

    fun getItemCount(): Int {
        return items.size
    }

    fun getItemViewType(position: Int): Int {
        // The view type is the enum ordinal, so it follows the declaration order of
        // ListViewAdapterItemTypeEnum.
        return items[position].first.ordinal
    }

    private var dirty = false

    /**
     * True when the stored messaging setting differs from the MESSAGING_PUSH row. For example,
     * stored true and row true returns false, and that false result sets dirty.
     */
    fun isMessagingChanged(): Boolean {
        getPushOptInState(PushOptInName.MESSAGING_PUSH).let {
            return (repository.isMessagingNotificationEnabled() != it).also {
                if (!it) dirty = true
            }
        }
    }

    fun hasNoError(): Boolean {
        return noError
    }
    fun isSubmitReady() = submitSucceeded && dirty

    /**
     * Also changes the three built-in rows, and edits fetched PushOptIn objects in place, since
     * items holds the same references as pushOptInGroups.
     */
    fun setAllOptInsEnabled(enabled: Boolean) {
        items.filter { it.first == ListViewAdapterItemTypeEnum.VALUE }.forEach { (it.second as PushOptIn).enabled = enabled }
    }

    /**
     * Returns whether the ALL_NOTIFICATIONS row changed: a row at false with enabled true is set
     * and returns true, while an equal value returns false.
     */
    fun setAllNotificationsEnabled(enabled: Boolean): Boolean {
        return items.firstOrNull(predicate = {
            (it.second as? PushOptIn)?.name == PushOptInName.ALL_NOTIFICATIONS
        })?.let {
            if ((it.second as? PushOptIn)?.enabled != enabled) {
                (it.second as? PushOptIn)?.enabled = enabled
                true
            } else false
        } ?: run {
            // no "all notifications" entry counts as a change
            true
        }
    }

    private var submitSucceeded = false


    fun submitOptIns(): Flow<PMWsCallStateEnum> {
        // Reset when the call is made, before collection, so isSubmitReady stays false until this
        // request succeeds.
        submitSucceeded = false
        // the synthetic entries (all, marketing, messaging) are not sent to the web service
        val optIns = items.filter { it.first == ListViewAdapterItemTypeEnum.VALUE }.mapNotNull { it.second as? PushOptIn }
            .filter { pushOptIn ->
                pushOptIn.name?.let {
                    // Rows with a null name are dropped as well. The list is taken when
                    // submitOptIns is called, not when the flow is collected.
                    it != PushOptInName.ALL_NOTIFICATIONS && it != PushOptInName.MARKETING_PUSH && it != PushOptInName.MESSAGING_PUSH
                } ?: false
            }
        return channelFlow {
            val response = repository.submitPushOptIns(optIns)
            if (response.state == PMWsCallStateEnum.SUCCESS) {
                submitSucceeded = true
                channel.trySend(PMWsCallStateEnum.SUCCESS)
            } else {
                sendError(channel, response)
            }
        }
    }
    /**
     * Registers or unregisters the push token to match the MESSAGING_PUSH row, then stores that
     * value.
     */
    fun applyMessagingNotifications() {
        val enabled = getPushOptInState(PushOptInName.MESSAGING_PUSH)
        if (enabled) {
            repository.registerPushTokenForCurrentUser()
        } else {
            repository.unregisterPushTokenForCurrentUser()
        }
        repository.setMessagingNotificationEnabled(enabled)
        dirty = true
    }

    fun buildItems() {
        val marketingNotificationEnabled = repository.isMarketingNotificationEnabled()
        val messagingNotificationEnabled = repository.isMessagingNotificationEnabled()
        // False when pushOptInGroups is null or any group has null optIns; an empty group list
        // passes the all check, leaving only the marketing and messaging settings to decide.
        val allEnabled = marketingNotificationEnabled && messagingNotificationEnabled && pushOptInGroups?.all { group -> group.optIns?.all { it.enabled == true } ?: false } ?: false
        // Order: the all row, then the marketing header and row, then each group with its optional
        // category header, then the messaging header and row.
        items.add(Pair(ListViewAdapterItemTypeEnum.VALUE, PushOptIn(PushOptInName.ALL_NOTIFICATIONS, allEnabled)))
        items.add(Pair(ListViewAdapterItemTypeEnum.HEADER, PushOptInCategory.MARKETING_PUSH))
        items.add(Pair(ListViewAdapterItemTypeEnum.VALUE, PushOptIn(PushOptInName.MARKETING_PUSH, marketingNotificationEnabled)))
        pushOptInGroups?.forEach { group ->
            group.category?.let {
                items.add(Pair(ListViewAdapterItemTypeEnum.HEADER, it))
            }
            group.optIns?.forEach { item ->
                items.add(Pair(ListViewAdapterItemTypeEnum.VALUE, item))
            }
        }
        items.add(Pair(ListViewAdapterItemTypeEnum.HEADER, PushOptInCategory.MESSAGING))
        items.add(Pair(ListViewAdapterItemTypeEnum.VALUE, PushOptIn(PushOptInName.MESSAGING_PUSH, messagingNotificationEnabled)))
    }
    fun updateMarketingOptIn() {
        repository.updatePushOptinState(getPushOptInState(PushOptInName.MARKETING_PUSH))
    }
    fun togglePendingOptIns() {
        // Each row except ALL is toggled, so two calls over unchanged rows return pendingOptIns to
        // where it started.
        items.filter { it.first == ListViewAdapterItemTypeEnum.VALUE }.map { it.second as PushOptIn }.filter { it.name != PushOptInName.ALL_NOTIFICATIONS }.forEach { pushOptIn -> togglePendingOptIn(pushOptIn) }
    }

    fun togglePendingOptIn(optIn: PushOptIn?) {
        // removes the pending entry with the same name, or adds the opt-in if none exists
        pendingOptIns.indexOfFirst { it?.name == optIn?.name }.also {
            // With pending [A], toggling A empties the list, and toggling B then gives [B].
            if (it != -1) pendingOptIns.remove(pendingOptIns[it])
            else pendingOptIns.add(optIn)
        }
    }

    fun areAllOptInsEnabled(): Boolean {
        // Uses enabled == true, so a null enabled counts as off; the ALL row is left out.
        val allEnabled = items.filter { it.first == ListViewAdapterItemTypeEnum.VALUE }.map { it.second as PushOptIn }.filter { it.name != PushOptInName.ALL_NOTIFICATIONS }.all { it.enabled == true }
        return allEnabled
    }

    /**
     * Resets dirty and noError. If already connected, it emits SUCCESS and returns null. Otherwise
     * it emits IN_PROGRESS and returns the subscription, which the caller has to dispose.
     */
    fun connectSendbird(): Disposable? {
        dirty = false
        noError = true
        if (repository.isSendbirdConnected) {
            stateSubject.onNext(PMWsCallStateEnum.SUCCESS)
            return null
        }
        stateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.connect().subscribe(
            { connected ->
                setSendbirdConnected(connected)
            },
            {
                handleError(it)
            }
        )
    }
}
