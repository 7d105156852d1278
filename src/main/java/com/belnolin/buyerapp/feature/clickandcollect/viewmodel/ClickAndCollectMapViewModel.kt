/*
 * Holds the state behind a click-and-collect store map. It fetches pickup stores for an item
 * around a location, then the details of one store picked by list index, then adds the item to the
 * cart at that store. fetchPickUpStores fills pickUpStores, which the index getters and
 * fetchPickUpStoreDetails read. Details build storeDetails, which addToCart reads through
 * getStoreId, so details must load before adding to cart. Fetches report one call state through a
 * flow, while add-to-cart reports through stateSubject, which ends each result with IDLE.
 */
package com.belnolin.buyerapp.feature.clickandcollect.viewmodel

import com.belnolin.buyerapp.common.ItmSourceCodeEnum
import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.feature.clickandcollect.model.OpeningDetails
import com.belnolin.buyerapp.feature.clickandcollect.model.PickUpStore
import com.belnolin.buyerapp.feature.clickandcollect.model.StoreDetails
import com.belnolin.buyerapp.repository.model.ClickAndCollectMapRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.cart.CartResult
import com.belnolin.buyerapp.repository.webservice.model.clickandcollect.ClickAndCollectStore
import com.belnolin.buyerapp.repository.webservice.model.clickandcollect.PickUpStoreDetails
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

/**
 * Only itemId, latitude and longitude feed the store search, and itemId and itmSourceCode feed the
 * cart request; the other constructor values are only handed back through getters.
 */
class ClickAndCollectMapViewModel(
    private val itemId: Long,
    private val latitude: Double,
    private val longitude: Double,
    private val address: String,
    private val itmSourceCode: ItmSourceCodeEnum,
    private val productTypeCode: Int?,
    private val isOneHourRetrieval: Boolean,
    private val categories: List<*>?,
    private val isEshop: Boolean,
    private val repository: ClickAndCollectMapRepository = ClickAndCollectMapRepository(),
) : BaseViewModel() {
    /**
     * Kept for the screen to read back; nothing in this class uses it.
     */
    private var selectedIndex: Int = 0
    private var addedToCart: Boolean = false
    private lateinit var storeDetails: StoreDetails
    private var pickUpStores = mutableListOf<PickUpStore>()
    private var distance: String? = null
    private var openingTime: String? = null
    private var cartResult: CartResult? = null
    /**
     * True means the next BAD_PARAMETERS response may still trigger one cart reset; it goes false
     * after that reset and back to true on any other outcome.
     */
    private var retried = true
    /**
     * Starts at IDLE, and as a BehaviorSubject it replays only the latest state to a new
     * subscriber.
     */
    private val stateSubject = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    private var loaded: Boolean = true
    private var zoomLevel: Int = 4

    /**
     * The repository call runs inside the collecting coroutine and emits one state; every
     * non-success response is handed whole to sendError.
     */
    fun fetchPickUpStores(): Flow<PMWsCallStateEnum> = channelFlow {
        repository.fetchPickUpStores(itemId, latitude, longitude).also {
            when (it.state) {
                PMWsCallStateEnum.SUCCESS -> {
                    buildPickUpStores(it.body)
                    channel.trySend(PMWsCallStateEnum.SUCCESS)
                }
                else -> sendError(channel, it)
            }
        }
    }

    /**
     * Each call replaces the whole list, and a null body leaves an empty list.
     */
    private fun buildPickUpStores(list: List<ClickAndCollectStore>?) {
        pickUpStores = list?.map {
            // An open store gives its current range end with an empty label, a closed store with a
            // next range gives that range's end and label, and a store with neither gives two
            // empty strings.
            val (endTime, label) = when {
                it.currentOpeningRange != null -> it.currentOpeningRange?.end to ""
                it.nextOpeningRange != null -> it.nextOpeningRange?.end to it.nextOpeningRange?.label
                else -> "" to ""
            }
            // Missing ids fall back to 0L and "", and a missing location to 0.0, 0.0.
            PickUpStore(
                userAccountId = it.userAccountId ?: 0L,
                pickUpStoreId = it.pickupStoreId.orEmpty(),
                name = it.name.orEmpty(),
                city = it.address?.city.orEmpty(),
                distance = it.distanceText.orEmpty(),
                label = label.orEmpty(),
                endTime = endTime.orEmpty(),
                latitude = it.location?.latitude ?: 0.0,
                longitude = it.location?.longitude ?: 0.0,
            )
        }?.toMutableList().orEmpty().toMutableList()
    }

    /**
     * index is a position in the current pickUpStores list. Both ids are read before the request, so an
     * out-of-range index throws before any call is made.
     */
    fun fetchPickUpStoreDetails(index: Int): Flow<PMWsCallStateEnum> = channelFlow {
        repository.fetchPickUpStoreDetails(getUserAccountIdAt(index), getPickUpStoreIdAt(index)).also {
            when (it.state) {
                PMWsCallStateEnum.SUCCESS -> {
                    // storeDetails is assigned only on success, so a failed call leaves the
                    // earlier store's details in place.
                    buildStoreDetails(it.body)
                    channel.trySend(PMWsCallStateEnum.SUCCESS)
                }
                else -> sendError(channel, it)
            }
        }
    }

    private fun buildStoreDetails(details: PickUpStoreDetails?) {
        // distance and openingTime come from the values given to setDistance and setOpeningTime,
        // not from the response, so they must be set before this runs; null becomes "".
        storeDetails = StoreDetails(
            id = details?.pickupStoreId.orEmpty(),
            storeName = details?.name.orEmpty(),
            city = details?.address?.city.orEmpty(),
            distance = distance.orEmpty(),
            openingTime = openingTime.orEmpty(),
            address1 = details?.address?.address1.orEmpty(),
            address2 = details?.address?.address2.orEmpty(),
            zip = details?.address?.zip.orEmpty(),
            openingDetailsList = details?.openings?.map {
                // Only the first range of each day is kept; a day with ranges 09:00–12:00 and
                // 14:00–19:00 yields start 09:00 and end 12:00, and a null entry gives empty text
                // with isCurrentDay false.
                OpeningDetails(
                    label = it?.label.orEmpty(),
                    startTime = it?.openingRanges?.firstOrNull()?.start.orEmpty(),
                    endTime = it?.openingRanges?.firstOrNull()?.end.orEmpty(),
                    isCurrentDay = it?.isCurrentDay ?: false,
                )
            }.orEmpty().toMutableList(),
        )
    }

    /**
     * IN_PROGRESS is pushed before the request, and getStoreId throws if store details were never
     * loaded; the returned Disposable lets the caller cancel the subscription.
     */
    fun addToCart(): Disposable {
        stateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.addToCart(
            itemId,
            getStoreId(),
            itmSourceCode,
        ).subscribe { handleAddToCartResponse(it) }
    }

    private fun handleAddToCartResponse(wrapper: ResponseWrapper<*>) = when (wrapper.state) {
        // A success body is read as a CartResult, and every other state goes through the
        // bad-parameters handling.
        PMWsCallStateEnum.SUCCESS -> handleCartResult(wrapper.body as CartResult?)
        else -> handleBadParameters(wrapper)
    }

    // A first bad-parameters response resets the cart; a second one in a row is reported as a plain error.
    private fun handleBadParameters(wrapper: ResponseWrapper<*>) {
        if (wrapper.state == PMWsCallStateEnum.BAD_PARAMETERS) {
            if (retried) {
                retried = false
                // In order, a first BAD_PARAMETERS clears the cart and emits BAD_PARAMETERS then
                // IDLE, and the next one emits ERROR then IDLE and re-arms the reset.
                repository.updateCart(null)
                emitState(wrapper, stateSubject)
            } else {
                retried = true
                emitState(null, stateSubject)
            }
        } else {
            retried = true
            emitState(wrapper, stateSubject)
        }
    }

    private fun handleCartResult(result: CartResult?) {
        retried = true
        // A success whose body lacks an added item id is reported as ERROR rather than SUCCESS.
        if (result?.addedItem?.itemId != null) {
            cartResult = result
            stateSubject.onNext(PMWsCallStateEnum.SUCCESS)
            // IDLE follows at once, so SUCCESS reaches only current subscribers, and a later
            // subscriber sees IDLE.
            stateSubject.onNext(PMWsCallStateEnum.IDLE)
        } else {
            emitState(ResponseWrapper<Any>(PMWsCallStateEnum.ERROR), stateSubject)
        }
    }

    /**
     * With a wrapper, errorMessage becomes its errorBody when that is a String, and null
     * otherwise. Without a wrapper, errorMessage keeps its old value and ERROR is emitted.
     */
    private fun emitState(wrapper: ResponseWrapper<*>?, subject: BehaviorSubject<PMWsCallStateEnum>) {
        if (wrapper != null) {
            errorMessage = wrapper.errorBody as? String
            subject.onNext(wrapper.state)
        } else {
            subject.onNext(PMWsCallStateEnum.ERROR)
        }
        subject.onNext(PMWsCallStateEnum.IDLE)
    }

    /**
     * The index getters throw for an index outside the current pickUpStores list.
     */
    fun getUserAccountIdAt(index: Int): Long = pickUpStores[index].userAccountId
    fun getPickUpStoreIdAt(index: Int): String = pickUpStores[index].pickUpStoreId
    fun getAddress(): String = address
    /**
     * Every storeDetails getter throws until a details fetch has succeeded, because the field is
     * lateinit.
     */
    fun getStoreId(): String = storeDetails.id
    fun getStoreName(): String = storeDetails.storeName
    fun getCity(): String = storeDetails.city
    fun getDistance(): String = storeDetails.distance
    fun getOpeningTime(): String = storeDetails.openingTime
    fun getAddress1(): String = storeDetails.address1
    fun getAddress2(): String = storeDetails.address2
    fun getZip(): String = storeDetails.zip
    fun getOpeningDetailsAt(i: Int): OpeningDetails = storeDetails.openingDetailsList[i]
    fun getOpeningDetailsCount(): Int = storeDetails.openingDetailsList.size
    fun isAddedToCart(): Boolean = addedToCart
    fun getCartResult(): CartResult? = cartResult
    fun getItemId(): Long = itemId
    fun getLatitude(): Double = latitude
    fun getLongitude(): Double = longitude
    fun getCategories(): List<*>? = categories
    fun isEshop(): Boolean = isEshop
    fun getLabelAt(i: Int): String = pickUpStores[i].label
    fun getDistanceAt(i: Int): String = pickUpStores[i].distance
    fun getEndTimeAt(i: Int): String = pickUpStores[i].endTime
    /**
     * Hands out the current list object itself, which the next store fetch swaps for a new one.
     */
    fun getPickUpStores(): List<PickUpStore> = pickUpStores
    fun getPickUpStoreCount(): Int = pickUpStores.size
    fun getLatitudeAt(i: Int): Double = pickUpStores[i].latitude
    fun getLongitudeAt(i: Int): Double = pickUpStores[i].longitude
    fun getProductTypeCode(): Int? = productTypeCode
    fun isOneHourRetrieval(): Boolean = isOneHourRetrieval
    /**
     * loaded, zoomLevel and selectedIndex are only stored here for the screen to restore.
     */
    fun setLoaded(flag: Boolean) {
        loaded = flag
    }

    fun isLoaded(): Boolean = loaded
    fun getStateSubject() = stateSubject
    fun getSelectedIndex(): Int = selectedIndex
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
    }

    fun setZoomLevel(newZoomLevel: Int) {
        zoomLevel = newZoomLevel
    }

    fun getZoomLevel(): Int = zoomLevel

    /**
     * Only this setter changes addedToCart; a successful add-to-cart does not set it.
     */
    fun setAddedToCart(flag: Boolean) {
        addedToCart = flag
    }

    /**
     * Read only when store details are built, so a change after that does not reach getOpeningTime
     * until the next details fetch.
     */
    fun setOpeningTime(openingTime: String?) {
        this.openingTime = openingTime
    }

    fun setDistance(distance: String?) {
        this.distance = distance
    }
}
