/*
 * Drives the details screen of one ongoing sale parcel. It flattens the parcel into an ordered
 * list of typed rows (header, tracking, products, action buttons, seller info, footer) and patches
 * those rows in place as web calls complete. Each fetch*Flow is a channelFlow that calls the
 * repository, stores the result in fields, then emits a PMWsCallStateEnum; wallet loading reports
 * through callStateSubject instead. After a fetch, the caller uses the returned or looked-up row
 * indexes to refresh only those rows. buildViewItems runs on construction, when a tracking result
 * arrives while tracking is otherwise hidden, and when a refreshed sale list contains the parcel.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.viewmodel

import androidx.lifecycle.MutableLiveData
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.sales.salesdetails.model.IconButtonData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.IconButtonEnum.DROP_POINT
import com.belnolin.buyerapp.feature.sales.salesdetails.model.IconButtonEnum.PROCEED_BUTTON
import com.belnolin.buyerapp.feature.sales.salesdetails.model.InstructionsEnum
import com.belnolin.buyerapp.feature.sales.salesdetails.model.OrderTrackingData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsHeaderData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsProductData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsSellerInfoData
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsViewTypeEnum
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsViewTypeEnum.FOOTER
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsViewTypeEnum.HEADER_ON_GOING
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsViewTypeEnum.ICON_BUTTON
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsViewTypeEnum.ORDER_TRACKING
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsViewTypeEnum.ORDER_TRACKING_LOADING
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsViewTypeEnum.PRODUCT
import com.belnolin.buyerapp.feature.sales.salesdetails.model.SalesDetailsViewTypeEnum.SELLER_INFO
import com.belnolin.buyerapp.repository.model.SalesDetailsOnGoingRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.CANCEL
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.ERROR
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.IDLE
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.IN_PROGRESS
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum.SUCCESS
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum.AttemptFail
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum.AvailableForPickup
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum.Delivered
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum.Exception
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum.Expired
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum.InTransit
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum.InfoReceived
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum.OutForDelivery
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTagEnum.Unknown
import com.belnolin.buyerapp.repository.webservice.model.sales.AfterShipTracking
import com.belnolin.buyerapp.repository.webservice.model.sales.ItemInfoResult
import com.belnolin.buyerapp.repository.webservice.model.sales.PickupItemInfo
import com.belnolin.buyerapp.repository.webservice.model.sales.PickupItemStatusEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementItem
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementParcel
import com.belnolin.buyerapp.repository.webservice.model.sales.SalesManagementResult
import com.belnolin.buyerapp.repository.webservice.model.sales.StateTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.TrackingData
import com.belnolin.buyerapp.repository.webservice.model.wallet.Wallet
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletStatusEnum
import com.belnolin.buyerapp.util.SalesManagementUtils
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.regex.Pattern
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * isReadOnly hides the order tracking row and blocks proceeding; isPhoneLoading is set with
 * postValue around the phone fetch.
 */
class SalesDetailsOnGoingViewModel(
    parcel: SalesManagementParcel? = null,
    private val isReadOnly: Boolean,
    val isPhoneLoading: MutableLiveData<Boolean> = MutableLiveData(false),
    private val repository: SalesDetailsOnGoingRepository = SalesDetailsOnGoingRepository()
) : BaseViewModel() {
    /**
     * Never assigned here; hasUpdates reads it.
     */
    var isRefreshed = false
    /**
     * This and the other vals derived from the parcel are read from the constructor's parcel once
     * and are not recomputed when handleSalesResult replaces parcel.
     */
    private val buyerLogin = parcel?.buyer?.login
    private val isPickupShipping = parcel?.parcelShippingType?.id == 70L
    val isPrepaid = parcel?.parcelShippingType?.isShippingPrepaid == true
    val shippingSheetUrl: String? = parcel?.shippingSheetUrl
    /**
     * Judged from the first item's state only; an empty or missing item list gives false.
     */
    private val isPendingState: Boolean = listOf(
        StateTypeEnum.PENDING,
        StateTypeEnum.PREORDER_REQUESTED,
        StateTypeEnum.PREORDER_CANCELLED_BY_SYSTEM,
        StateTypeEnum.PREORDER_CANCELLED_BY_SELLER,
        StateTypeEnum.PREORDER_CANCELLED_BY_BUYER,
        StateTypeEnum.SYSTEM_PREORDER_COMMIT_TIMEOUT
    ).contains(parcel?.items?.firstOrNull()?.stateType)
    private val isDropPoint = parcel?.parcelShippingType?.id == 130L
    private val shippingLabel = parcel?.parcelShippingType?.label ?: ""
    private val shippingLogo = parcel?.parcelShippingType?.logo
    /**
     * -1 when the parcel or its id is missing; parcelTrackingNumber uses it to pick this parcel's
     * purchase.
     */
    private val parcelId = parcel?.id ?: -1L
    /**
     * Replaced by handleSalesResult when a refreshed list holds a parcel with the same id.
     */
    var parcel = parcel
        private set
    val servicePointsUrl = parcel?.parcelShippingType?.shippingServicePointsURL
    /**
     * Pickup wins over prepaid: a prepaid parcel with pickup shipping gives PICKUP.
     */
    val instructions = when {
        isPickupShipping -> InstructionsEnum.PICKUP
        isPrepaid -> InstructionsEnum.PREPAID
        else -> InstructionsEnum.NOT_PREPAID
    }
    /**
     * Starts true and is only ever set to false, by buildHeaderItem. Each product row receives it
     * as nextNeedToReportClickable, so it stays true only while every build sees two or more
     * distinct claim-like states.
     */
    private var isSingleState = true
    /**
     * The ordered row list. viewList returns this same list, so every index handed out by the
     * methods below points into it and goes stale after buildViewItems clears and refills it.
     */
    private val viewItems = mutableListOf<Pair<SalesDetailsViewTypeEnum, Any?>>()

    // COLLECTIONS TO BE USED IN WEB SERVICE CALLS
    val itemInfoCache = hashMapOf<Long, ItemInfoResult?>()
    var cachedItemInfo: ItemInfoResult?
        get() = itemInfoCache[selectedItemId]
        /**
         * Writes nothing while no item is selected.
         */
        private set(value) {
            selectedItemId?.let { itemInfoCache[it] = value }
        }
    /**
     * Set from a successful pickup response; reset to null when a single eligible item has no
     * code.
     */
    var pickupItemInfos: List<PickupItemInfo>? = null
        private set
    /**
     * The last tracking body; parcelTrackingNumber and findCurrentTracking read from it.
     */
    private var trackingData: TrackingData? = null
    /**
     * Stored even when the parcel is not in the result, which is enough for hasUpdates to return
     * true.
     */
    var salesResult: SalesManagementResult? = null
        private set
    /**
     * Set before each item-info call so cachedItemInfo reads and writes that item's entry; cleared
     * again when fetchItemInfoFlow fails.
     */
    private var selectedItemId: Long? = null
    var requestId: String? = null
        private set
    /**
     * True when the wallet status equals the PENDING or NOT_OPENED value; reset to false at each
     * loadWallet.
     */
    var walletPending = false
        private set
    /**
     * updateSellerInfo and storeItemInfo fill it only while it is null or blank, while
     * updateSellerInfoAfterPhone overwrites it whenever the result has a number.
     */
    var advPickupPhoneNumber: String? = null
        private set
    /**
     * The parcel items minus refused ones whose isCancelled is true or null; a refused item with
     * isCancelled false stays. Each buildViewItems recomputes it.
     */
    private var filteredItems: List<SalesManagementItem>? = null


    // FLAGS TO BE SHARED BETWEEN METHODS
    var shouldShowShippingSheet = false
        private set
    /**
     * Set by buildViewItems and cleared by handlePickupResponse once every eligible item is handed
     * over; a later rebuild sets it again from the claim and pickup flags.
     */
    private var pickupSelectable = false
    /**
     * Starts at IDLE; loadWallet pushes IN_PROGRESS, then SUCCESS or the error state, then IDLE,
     * so a subscriber sees each outcome followed by a reset.
     */
    val callStateSubject = BehaviorSubject.createDefault(IDLE)

    val sellerType: String?
        get() = repository.sellerType
    /**
     * The tracking number of the purchase whose purchaseId equals parcelId; null until tracking is
     * fetched or when no purchase matches.
     */
    val parcelTrackingNumber: String?
        get() = trackingData?.trackingNumberResult?.purchases?.find { it.purchaseId == parcelId }?.trackingNumber

    /**
     * Declared above init because the first buildViewItems reads it. Properties with backing
     * fields declared after init, such as hasAftershipResult and isTrackingLoaded, still hold
     * their default false during that build.
     */
    private val claimedStates = listOf(
        StateTypeEnum.CLAIMED_NOT_AMICABLE,
        StateTypeEnum.CLAIMED_AMICABLE,
        StateTypeEnum.CLAIMED,
        StateTypeEnum.CLAIMED_PENDING,
        StateTypeEnum.GOODWILL_PROPOSED,
        StateTypeEnum.GOODWILL_REFUSED
    )

    init {
        buildViewItems()
    }

    /**
     * Reads filteredItems, so it is false until buildViewItems has assigned them.
     */
    val hasClaimedItems get() = filteredItems?.any { claimedStates.contains(it.stateType) } == true


    /**
     * Rows in order: the header; a tracking row if tracking is visible or a result exists; one row
     * per filtered item; a drop-point button for unclaimed prepaid parcels; the proceed button;
     * seller info; and a footer when an id or authorization date exists.
     */
    private fun buildViewItems() {
        viewItems.clear()
        filteredItems = parcel?.items?.filterNot { SalesManagementUtils.isRefused(it.stateTitle) && (it.isCancelled != false) }
        // Must follow the filteredItems assignment, since hasClaimedItems reads it.
        shouldShowShippingSheet = !hasClaimedItems && isPrepaid && !shippingSheetUrl.isNullOrBlank()
        pickupSelectable = !hasClaimedItems && isPickupShipping
        // Runs before the product loop because it sets isSingleState, which each product row
        // copies.
        buildHeaderItem(filteredItems, claimedStates)
        if (orderTrackingVisible || hasAftershipResult) {
            // Before any aftership result the row is a loading placeholder, which
            // synchronizeViewItemsAfterRefresh later swaps in place.
            if (!hasAftershipResult) {
                viewItems.add(Pair(ORDER_TRACKING_LOADING, null))
            } else {
                viewItems.add(Pair(ORDER_TRACKING, OrderTrackingData(findCurrentTracking(), !isTrackingLoaded, parcelTrackingNumber != null)))
            }
        }
        if (filteredItems != null) {
            for (i in filteredItems!!.indices) {
                val item = filteredItems!![i]
                val isCancelled = SalesManagementUtils.isCancelledState(item.stateType)
                viewItems.add(
                    Pair(
                        PRODUCT,
                        item.toProductData(i, filteredItems?.lastIndex ?: 0, isCancelled, isSingleState)
                    )
                )
            }
        }
        if (isPrepaid && !hasClaimedItems) {
            viewItems.add(
                Pair(
                    ICON_BUTTON, IconButtonData(
                        R.string.sales_details_copy_button,
                        R.drawable.ic_site_drop_point,
                        DROP_POINT
                    )
                )
            )
        }
        // Enabled only when canProceed holds and there is no current tracking.
        viewItems.add(
            Pair(
                ICON_BUTTON,
                IconButtonData(
                    R.string.sales_details_proceed_button,
                    R.drawable.ic_trajet,
                    PROCEED_BUTTON,
                    canProceed && findCurrentTracking() == null
                )
            )
        )
        addSellerInfoItem()
        // The footer payload is a pair of id and authorization date, either of which may be null.
        if (parcel?.id != null || parcel?.authorizationDate != null) {
            viewItems.add(
                Pair(
                    FOOTER,
                    Pair(parcel?.id, parcel?.authorizationDate)
                )
            )
        }
    }

    /**
     * Chooses the header's sub-state and main state. With one item or none, the first item's state
     * is the main state. With several, a single item in subItemStates gives the sub-state, two or
     * more set hasMultipleSubStates, and none falls back to a priority list. The main state is
     * then the one distinct claim-like state; with none, it is COMMITTED_CLAIMED_REJECTED if
     * present, else the first item's state.
     */
    private fun buildHeaderItem(
        items: List<SalesManagementItem>? = null,
        subItemStates: List<StateTypeEnum>
    ) {
        var hasMultipleSubStates = false
        var subState: StateTypeEnum? = null
        val mainState: StateTypeEnum?
        if ((items?.size ?: 0) > 1) {
            val subStateItems = items?.filter { subItemStates.contains(it.stateType) }
            // Example: items in states CLAIMED, CLAIMED, COMMITTED give two sub-state items, so
            // hasMultipleSubStates is true, while the distinct claim-like states reduce to
            // CLAIMED, which becomes the main state.
            if ((subStateItems?.size ?: 0) > 1) {
                hasMultipleSubStates = true
                subState = null
            } else {
                subState = if ((subStateItems?.size ?: 0) == 1) {
                    subStateItems?.firstOrNull()?.stateType
                } else {
                    // Otherwise the first of these states present among the items, by priority
                    val itemStates = items?.map { it.stateType } ?: emptyList()
                    listOf(
                        StateTypeEnum.GOODWILL_ACCEPTED_CAN_FEEDBACK_AGAIN,
                        StateTypeEnum.GOODWILL_ACCEPTED_NO_FEEDBACK,
                        StateTypeEnum.COMMITTED_REMINDED,
                        StateTypeEnum.COMMITTED,
                        StateTypeEnum.COMMITTED_REMINDABLE,
                        StateTypeEnum.COMMITTED_CLAIMED_REJECTED,
                        StateTypeEnum.COMMITTED_CLAIMED_ACCEPTED_WITH_TRANSACTION
                    ).firstOrNull { itemStates.contains(it) }
                }
                hasMultipleSubStates = false
            }
            val claimLikeStates = listOf(
                StateTypeEnum.CLAIMED_NOT_AMICABLE,
                StateTypeEnum.CLAIMED_AMICABLE,
                StateTypeEnum.GOODWILL_ACCEPTED_CAN_FEEDBACK_AGAIN,
                StateTypeEnum.GOODWILL_ACCEPTED_NO_FEEDBACK,
                StateTypeEnum.GOODWILL_PROPOSED,
                StateTypeEnum.GOODWILL_REFUSED,
                StateTypeEnum.CLAIMED,
                StateTypeEnum.CLAIMED_PENDING
            )
            val distinctClaimItems = items?.filter { claimLikeStates.contains(it.stateType) }?.distinctBy { it.stateType }
            // With two or more distinct claim-like states the main state is null and isSingleState
            // keeps its value.
            mainState = when {
                (distinctClaimItems?.size ?: 0) == 1 -> {
                    isSingleState = false
                    distinctClaimItems?.firstOrNull()?.stateType
                }
                distinctClaimItems.isNullOrEmpty() -> {
                    isSingleState = false
                    if (items?.any { it.stateType == StateTypeEnum.COMMITTED_CLAIMED_REJECTED } == true) {
                        StateTypeEnum.COMMITTED_CLAIMED_REJECTED
                    } else {
                        items?.firstOrNull()?.stateType
                    }
                }
                else -> null
            }
        } else {
            mainState = items?.firstOrNull()?.stateType
            isSingleState = false
        }
        // The header gets the item count, the first item's state date and the first non-null item
        // state.
        viewItems.add(
            Pair(
                HEADER_ON_GOING, SalesDetailsHeaderData(
                    buyerLogin,
                    items?.size ?: 0,
                    items?.firstOrNull()?.stateDate,
                    items?.map { it.stateType }?.firstOrNull { it != null },
                    isDropPoint,
                    isPickupShipping,
                    hasMultipleSubStates,
                    subState,
                    mainState,
                )
            )
        )
    }

    /**
     * Copies advPickupPhoneNumber as it is at build time; later numbers reach the row through
     * refreshSellerPhone.
     */
    private fun addSellerInfoItem() {
        viewItems.add(
            Pair(
                SELLER_INFO, SalesDetailsSellerInfoData(
                    buyerLogin,
                    shippingLabel,
                    isPendingState,
                    isDropPoint,
                    isPickupShipping,
                    isPrepaid,
                    shippingLogo,
                    parcel?.buyer?.fullName,
                    parcel?.buyer?.address?.fullAddress,
                    advPickupPhoneNumber,
                    isPhoneVisible = true
                )
            )
        )
    }

    /**
     * Set by fetchTrackingFlow; while it is false and tracking is visible, buildViewItems shows a
     * loading tracking row.
     */
    var hasAftershipResult = false
    /**
     * Becomes true after a tracking fetch, which turns canProceed false; resetTrackingLoaded
     * clears it.
     */
    private var isTrackingLoaded = false
    val isPickupSelectable get() = pickupSelectable

    /**
     * Rebuilds the list here only when the tracking row would otherwise be hidden, since in the
     * visible case synchronizeViewItemsAfterRefresh swaps the placeholder. isTrackingLoaded is set
     * after the rebuild, so a row built here receives true as its !isTrackingLoaded argument. The
     * response state is emitted on success and on failure alike.
     */
    fun fetchTrackingFlow(): Flow<PMWsCallStateEnum> = channelFlow {
        // Falls back to id 0 here, where parcelId uses -1.
        val response = repository.getTrackingData(parcel?.id ?: 0L, isPrepaid)
        trackingData = response.body
        hasAftershipResult = response.body?.aftershipResult != null
        if (!orderTrackingVisible && hasAftershipResult) {
            buildViewItems()
        }
        isTrackingLoaded = true
        trySend(response.state)
    }

    /**
     * Returns three row indexes to refresh, each -1 when that row did not change: the swapped
     * tracking row, the header, and the seller info. Delivered marks the header eligible; the
     * listed in-progress tags are copied into the header's trackingTag; any other tag leaves the
     * header alone.
     */
    fun synchronizeViewItemsAfterRefresh(): List<Int> {
        val loadingIndex = viewItems.indexOfFirst { it.first == ORDER_TRACKING_LOADING }
        if (loadingIndex != -1) {
            viewItems[loadingIndex] = Pair(ORDER_TRACKING, OrderTrackingData(findCurrentTracking(), true, parcelTrackingNumber != null))
        }
        val orderIndex = when (aftershipTag) {
            Delivered -> markNpsEligibleHeader(false)
            in listOf(InTransit, InfoReceived, OutForDelivery, AttemptFail, AvailableForPickup, Exception) -> {
                // buildHeaderItem adds one header row on every build, so this index is found.
                val headerIndex = viewItems.indexOfFirst { it.first == HEADER_ON_GOING }
                (viewItems[headerIndex].second as SalesDetailsHeaderData).trackingTag = aftershipTag
                headerIndex
            } // update header tag
            else -> -1
        }
        var infoIndex = -1
        // The seller row's hasTracking is updated only when the shipping sheet is shown.
        if (shouldShowShippingSheet) {
            infoIndex = viewItems.indexOfFirst { it.first == SELLER_INFO }
        }
        if (infoIndex != -1) {
            (viewItems[infoIndex].second as SalesDetailsSellerInfoData).hasTracking = hasTrackingStatus
        }
        return listOf(loadingIndex, orderIndex, infoIndex)
    }

    /**
     * Finds the tracking row only when fetchTrackingFlow rebuilt the list; otherwise -1.
     */
    fun findOrderTrackingIndex(): Int {
        return if (!orderTrackingVisible && hasAftershipResult) {
            viewItems.indexOfFirst { it.first == ORDER_TRACKING }
        } else {
            -1
        }
    }

    fun clearItemInfoCache() = itemInfoCache.clear()

    /** The next tracking fetch reloads the tracking instead of keeping the loaded one. */
    fun resetTrackingLoaded() {
        isTrackingLoaded = false
    }

    /** The sale was fetched again or handed over while the screen was shown. */
    fun hasUpdates(): Boolean = salesResult != null || isRefreshed

    val sellerInfoIndex get() = viewItems.indexOfFirst { it.first == SELLER_INFO }

    // Returns the header index, or -1 when the header state is not eligible
    fun markNpsEligibleHeader(hasDoneTracking: Boolean = false): Int {
        val headerIndex = viewItems.indexOfFirst { it.first == HEADER_ON_GOING }
        val headerData = (viewItems[headerIndex].second as SalesDetailsHeaderData)
        // Falls back to firstItemState when stateType is null. isNpsEligible is only ever set to true
        // here, never reset.
        if (listOf(
                StateTypeEnum.COMMITTED,
                StateTypeEnum.COMMITTED_REMINDABLE,
                StateTypeEnum.COMMITTED_REMINDED,
                StateTypeEnum.COMMITTED_CLAIMED_ACCEPTED_WITH_TRANSACTION,
                StateTypeEnum.COMMITTED_CLAIMED_REJECTED,
                StateTypeEnum.GOODWILL_ACCEPTED_CAN_FEEDBACK_AGAIN,
                StateTypeEnum.GOODWILL_ACCEPTED_NO_FEEDBACK,
                StateTypeEnum.CANCELLED_POSTERIORI,
                StateTypeEnum.COMMITTED_CLAIMED_ACCEPTED_WITHOUT_TRANSACTION,
                StateTypeEnum.COMMITTED_CLAIMED_WITHOUT_TRANSACTION
            ).contains(headerData.stateType ?: headerData.firstItemState)
        ) {
            headerData.isNpsEligible = true
            if (hasDoneTracking) repository.setHasDoneNpsEligibleAction()
        } else {
            return -1
        }
        return headerIndex
    }

    /**
     * Read-only screens and non-prepaid parcels show no tracking row until an aftership result
     * exists.
     */
    private val orderTrackingVisible get() = !isReadOnly && isPrepaid
    /**
     * Unknown when no tracking is found.
     */
    val aftershipTag get() = findCurrentTracking()?.tag ?: Unknown
    /**
     * Needs a tracking number and a current tag in this list; Pending, InfoReceived and Unknown
     * give false.
     */
    val hasTrackingStatus: Boolean
        get() = parcelTrackingNumber != null && listOf(
            InTransit,
            OutForDelivery,
            AttemptFail,
            AvailableForPickup,
            Exception,
            Delivered,
            Expired
        ).contains(findCurrentTracking()?.tag)

    private fun findCurrentTracking(): AfterShipTracking? {
        val trackingList = trackingData?.aftershipResult?.data?.trackings
        return if (trackingList != null) {
            // The tracking whose number matches parcelTrackingNumber comes first, then the first
            // tracking in the list. The result is null when there is no list.
            trackingList.firstOrNull { it.trackingNumber == parcelTrackingNumber }
                ?: trackingList.firstOrNull()
        } else {
            null
        }
    }

    /**
     * Requests items in every SaleStatusEnum, named and joined with commas.
     */
    fun fetchSalesFlow(): Flow<PMWsCallStateEnum> = channelFlow {
        val states = SaleStatusEnum.entries.joinToString(",") { it.name }
        val response = repository.getItems(states)
        if (response.state == SUCCESS) {
            handleSalesResult(channel, response.body)
        } else {
            sendError(channel, response)
        }
    }

    /**
     * Searches ON_GOING before CLAIM for the current parcel id and rebuilds the rows only on a
     * match; SUCCESS is emitted either way.
     */
    private fun handleSalesResult(
        channel: SendChannel<PMWsCallStateEnum>,
        result: SalesManagementResult?
    ) {
        salesResult = result
        val matchedParcel = result?.ON_GOING?.find { it.id == parcel?.id }
            ?: result?.CLAIM?.find { it.id == parcel?.id }
        if (matchedParcel != null) {
            parcel = matchedParcel
            buildViewItems()
        }
        channel.trySend(SUCCESS)
    }

    /**
     * The returned Disposable is the caller's to dispose; requestId and walletPending are set
     * before the call starts.
     */
    fun loadWallet(selectedOption: String?): Disposable {
        callStateSubject.onNext(IN_PROGRESS)
        walletPending = false
        requestId = selectedOption
        return repository.getWallet().subscribe { response ->
            if (response.state == SUCCESS) {
                setWalletStatus(response.body)
            } else {
                setErrorMessageFromWrapper(response, callStateSubject)
            }
        }
    }

    private fun setWalletStatus(wallet: Wallet?) {
        walletPending = (wallet?.walletStatus == WalletStatusEnum.PENDING.value ||
                wallet?.walletStatus == WalletStatusEnum.NOT_OPENED.value)
        callStateSubject.onNext(SUCCESS)
        callStateSubject.onNext(IDLE)
    }

    /**
     * A non-null cached entry short-circuits with CANCEL instead of SUCCESS; a null entry counts
     * as missing, so the call is made again.
     */
    fun fetchItemInfoFlow(itemId: Long): Flow<PMWsCallStateEnum> = channelFlow {
        selectedItemId = itemId
        if (cachedItemInfo != null) {
            trySend(CANCEL)
            return@channelFlow
        }
        val response = repository.getItemInfo(itemId)
        if (response.state == SUCCESS) {
            updateSellerInfo(this, response.body)
        } else {
            // Clearing the selection stops cachedItemInfo from pointing at the failed item.
            selectedItemId = null
            sendError(this, response)
        }
    }

    private fun updateSellerInfo(channel: SendChannel<PMWsCallStateEnum>, result: ItemInfoResult?) {
        cachedItemInfo = result
        if (advPickupPhoneNumber.isNullOrBlank()) {
            advPickupPhoneNumber = result?.advPickupPhoneNumber
        }
        channel.trySend(SUCCESS)
    }

    /**
     * Null results are not cached, and the phone number is taken only while the known one is null
     * or blank.
     */
    fun storeItemInfo(itemId: Long, result: ItemInfoResult?) {
        if (result != null) {
            itemInfoCache[itemId] = result
        }
        if (!advPickupPhoneNumber.isNullOrBlank()) {
            return
        }
        advPickupPhoneNumber = result?.advPickupPhoneNumber
    }

    /**
     * With a number already known, including a blank one, it only copies it into the seller row
     * and emits CANCEL. Otherwise it takes the first product row with an id above -1 that has no
     * cache entry, emitting ERROR when none is left.
     */
    fun fetchPhoneNumberFlow(): Flow<PMWsCallStateEnum> = channelFlow {
        if (advPickupPhoneNumber != null) {
            refreshSellerPhone(false)
            trySend(CANCEL)
            return@channelFlow
        }
        val item = viewItems.find { pair ->
            pair.first == PRODUCT &&
                    (pair.second as? SalesDetailsProductData)?.itemId
                        ?.let { it > -1L } == true &&
                    (pair.second as? SalesDetailsProductData)?.itemId !in itemInfoCache.keys
        }
            ?: run {
                trySend(ERROR)
                return@channelFlow
            }
        val uniqueItemId = (item.second as? SalesDetailsProductData)?.itemId ?: 0L
        // isPhoneLoading and the seller row's phoneLoading stay true for the call and are reset on
        // both outcomes.
        isPhoneLoading.postValue(true)
        selectedItemId = uniqueItemId
        refreshSellerPhone(true)
        val response = repository.getItemInfo(uniqueItemId)
        if (response.state == SUCCESS) {
            updateSellerInfoAfterPhone(this, response.body)
        } else {
            refreshSellerPhone(false)
            sendError(this, response)
        }
        isPhoneLoading.postValue(false)
    }

    /**
     * Sets phoneLoading on the seller row and returns its index, or -1 when there is none.
     */
    fun updateSellerInfoIndex(loading: Boolean): Int {
        val sellerInfoIndex = viewItems.indexOfFirst { it.first == SELLER_INFO }
        if (sellerInfoIndex != -1) {
            (viewItems[sellerInfoIndex].second as SalesDetailsSellerInfoData).phoneLoading = loading
        }
        return sellerInfoIndex
    }

    // Copies the known phone number into the seller info item and sets its fetching state
    private fun refreshSellerPhone(fetching: Boolean = false) {
        val sellerInfo = viewItems.firstOrNull { it.first == SELLER_INFO }?.second as? SalesDetailsSellerInfoData
        if (sellerInfo != null) {
            sellerInfo.phoneNumber = advPickupPhoneNumber
            sellerInfo.phoneLoading = fetching
        }
    }

    /**
     * The result is cached even without a number; a missing number emits ERROR and leaves the
     * known number as it was.
     */
    private fun updateSellerInfoAfterPhone(channel: SendChannel<PMWsCallStateEnum>, result: ItemInfoResult?) {
        cachedItemInfo = result
        val state = result?.advPickupPhoneNumber?.let {
            advPickupPhoneNumber = it
            SUCCESS
        } ?: ERROR
        refreshSellerPhone(false)
        channel.trySend(state)
    }

    /**
     * Asks for pickup info on the ids of filtered items in the listed states, dropping null ids;
     * an empty successful body is sent as an error with no response.
     */
    fun fetchPickupInfoFlow(): Flow<PMWsCallStateEnum> = channelFlow {
        val instantPickupStates = listOf(
            StateTypeEnum.COMMITTED,
            StateTypeEnum.COMMITTED_REMINDED,
            StateTypeEnum.COMMITTED_REMINDABLE,
            StateTypeEnum.COMMITTED_CLAIMED_ACCEPTED_WITH_TRANSACTION,
            StateTypeEnum.COMMITTED_CLAIMED_REJECTED,
            StateTypeEnum.CLAIMED,
            StateTypeEnum.CLAIMED_AMICABLE,
            StateTypeEnum.CLAIMED_NOT_AMICABLE,
            StateTypeEnum.CLAIMED_PENDING,
            StateTypeEnum.GOODWILL_ACCEPTED_NO_FEEDBACK
        )
        val committedItems =
            filteredItems?.filter { instantPickupStates.contains(it.stateType) }?.mapNotNull { item -> item.itemId }
        val response = repository.getPickupInfo(committedItems)
        if (response.state == SUCCESS) {
            if (response.body?.isNotEmpty() == true) {
                handlePickupResponse(channel, response)
            } else {
                sendError(channel, null)
            }
        } else {
            sendError(channel, response)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun handlePickupResponse(
        channel: SendChannel<PMWsCallStateEnum>,
        response: ResponseWrapper<*>
    ) {
        pickupItemInfos = response.body as List<PickupItemInfo>?
        val handedDeliveredItems =
            pickupItemInfos?.filter { it.status == PickupItemStatusEnum.HAND_DELIVERED }?.map { it.itemId }.orEmpty()
        var handedDeliveredTotal = 0
        val productItems = viewItems.filter { it.first == PRODUCT }
        for (it in productItems) {
            val product = it.second as SalesDetailsProductData
            val itemInfo = pickupItemInfos?.find { itemInfo -> itemInfo.itemId == product.itemId }
            // Every product row's pickupCode is overwritten, becoming null when no info matches
            // its id or the code has no three-letter run.
            product.pickupCode = findCarrierCode(itemInfo?.code)
            if (product.itemId in handedDeliveredItems) {
                product.isPickupDone = true
                handedDeliveredTotal++
            }
        }
        // The same states as the pickup request list.
        val cancelEligibleStates = listOf(
            StateTypeEnum.COMMITTED,
            StateTypeEnum.COMMITTED_REMINDED,
            StateTypeEnum.COMMITTED_REMINDABLE,
            StateTypeEnum.COMMITTED_CLAIMED_ACCEPTED_WITH_TRANSACTION,
            StateTypeEnum.COMMITTED_CLAIMED_REJECTED,
            StateTypeEnum.CLAIMED,
            StateTypeEnum.CLAIMED_AMICABLE,
            StateTypeEnum.CLAIMED_NOT_AMICABLE,
            StateTypeEnum.CLAIMED_PENDING,
            StateTypeEnum.GOODWILL_ACCEPTED_NO_FEEDBACK
        )
        val eligibleItems =
            productItems.filter { cancelEligibleStates.contains((it.second as SalesDetailsProductData).stateType) }

        // All eligible items handed over: mark the header and disable pickup
        if (eligibleItems.size == handedDeliveredTotal) {
            // Handed-over products outside the eligible states also count. With no eligible rows
            // and none handed over, 0 equals 0 and the header is marked too.
            markNpsEligibleHeader(false)
            pickupSelectable = false
        }

        // A single eligible item without a code is reported as an error
        if (eligibleItems.size == 1 && (eligibleItems.firstOrNull()?.second as? SalesDetailsProductData)?.pickupCode.isNullOrBlank()) {
            pickupItemInfos = null
            channel.trySend(ERROR)
            return
        }
        channel.trySend(SUCCESS)
    }

    /**
     * Returns the first run of three ASCII letters: AB12CDE9 gives CDE, ABCD12 gives ABC, and 12AB
     * gives null.
     */
    private fun findCarrierCode(code: String?): String? {
        if (code.isNullOrBlank()) return null
        val matcher = Pattern.compile("([a-zA-Z]{3})").matcher(code)
        return if (matcher.find()) matcher.group(1) else null
    }

    /**
     * errorMessage becomes the error body when it is a String and null otherwise; subscribers then
     * see the state followed by IDLE.
     */
    private fun setErrorMessageFromWrapper(response: ResponseWrapper<*>, subject: BehaviorSubject<PMWsCallStateEnum>) {
        errorMessage = response.errorBody as? String
        subject.onNext(response.state)
        subject.onNext(IDLE)
    }

    /**
     * buildViewItems puts SalesDetailsProductData in every PRODUCT row, so the cast holds.
     */
    fun findProductIndex(itemId: Long): Int {
        return viewItems.indexOfFirst { it.first == PRODUCT && (it.second as SalesDetailsProductData).itemId == itemId }
    }

    /**
     * Also disables the proceed button before returning its index, so the caller should refresh
     * that row.
     */
    fun findProceedButtonIndex(): Int {
        val proceedIndex =
            viewItems.indexOfFirst { it.first == ICON_BUTTON && (it.second as IconButtonData).action == PROCEED_BUTTON }
        if (proceedIndex != -1) {
            (viewItems[proceedIndex].second as IconButtonData).isEnabled = false
            return proceedIndex
        }
        return -1
    }

    /**
     * These are the same product objects as in the rows, so changes to them show in viewList.
     */
    val productItems get() = viewItems.filter { it.first == PRODUCT }.map { it.second as SalesDetailsProductData }
    val viewList get() = viewItems
    /**
     * False for pickup shipping, for read-only screens, and once tracking has loaded.
     */
    val canProceed get() = !isPickupShipping && !isTrackingLoaded && !isReadOnly
}

/**
 * Maps a sale item to a product row. The third argument drives feedback visibility, the alert icon
 * and isChecked, all of which are shown when it is false. The fourth argument becomes
 * nextNeedToReportClickable, and the four goodwill states mark the row completed.
 */
fun SalesManagementItem.toProductData(
    index: Int,
    firstVisibleProductIndexInList: Int,
    isPMAdvert: Boolean,
    isAllNeedToReport: Boolean
) = SalesDetailsProductData(
    itemId = this.itemId,
    title = this.headline,
    salePrice = this.salePrice,
    originalPrice = this.originalPrice,
    quality = this.advertQualityCode,
    isRefurbished = this.refurbished,
    imageUrl = this.productImageUrl,
    hasSellerFee = this.hasNoSellerFee,
    isFirst = index == 0,
    isFeedbackVisible = !isPMAdvert,
    stateType = this.stateType,
    checkImageRes = if (!isPMAdvert) R.drawable.ic_alert else null,
    isChecked = !isPMAdvert,
    displayDivider = (index != firstVisibleProductIndexInList),
    nextNeedToReportClickable = isAllNeedToReport,
    markAsCompleted = this.stateType in listOf(
        StateTypeEnum.GOODWILL_PROPOSED,
        StateTypeEnum.GOODWILL_ACCEPTED_CAN_FEEDBACK_AGAIN,
        StateTypeEnum.GOODWILL_ACCEPTED_NO_FEEDBACK,
        StateTypeEnum.GOODWILL_REFUSED
    )
)
