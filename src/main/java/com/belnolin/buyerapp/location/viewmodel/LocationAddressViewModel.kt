/*
 * Keeps the rows of an address picker as a flat list of typed entries that the view reads by
 * index. The list is rebuilt either from saved history or from autocomplete results. Searches and
 * place lookups go through the repository as Rx calls and report progress on two BehaviorSubjects,
 * each set to a final state and then back to IDLE. History loads through a flow that rebuilds the
 * rows before it emits SUCCESS. A place lookup fills selectedAddress only when selectedIndex is
 * set and the reply matches the latest requested place id.
 */
package com.belnolin.buyerapp.location.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.viewModelScope

import com.belnolin.buyerapp.common.viewmodel.BaseViewModel
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.location.model.LocationPlace
import com.belnolin.buyerapp.location.view.adapter.LocationAddressItemTypeEnum
import com.belnolin.buyerapp.location.view.adapter.LocationAddressItemTypeEnum.AROUND_ME
import com.belnolin.buyerapp.location.view.adapter.LocationAddressItemTypeEnum.HISTORY
import com.belnolin.buyerapp.location.view.adapter.LocationAddressItemTypeEnum.NO_RESULT
import com.belnolin.buyerapp.location.view.adapter.LocationAddressItemTypeEnum.REMOVE
import com.belnolin.buyerapp.location.view.adapter.LocationAddressItemTypeEnum.SEARCH_RESULT
import com.belnolin.buyerapp.repository.model.LocationAddressRepository
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.location.AutoCompletePredictionResult
import com.belnolin.buyerapp.repository.webservice.model.location.PlaceByIdResult

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow

@StabilityInferred(parameters = 0)
@Suppress("UNCHECKED_CAST")
open class LocationAddressViewModel(
    // EXTRAS
    val userId: Long = 0,
    address: LocationAddress? = null,
    val locationEnabled: Boolean = false,
    private val repository: LocationAddressRepository = LocationAddressRepository()
) : BaseViewModel() {

    // PROPERTIES
    var searchQuery: String? = null
    var selectedAddress: LocationAddress? = null
    /**
     * Latest place id sent to selectPlaceById; replies for any other id are dropped, and
     * clearSelection nulls it so a late reply is ignored.
     */
    private var pendingPlaceId: String? = null
    var selectedIndex: Int? = null
    var fromHistory: Boolean = false

    /**
     * Null means not loaded yet, so retrieveHistoryFlow fetches it unless a list is already held.
     */
    private var history: List<LocationAddress>? = null
    /**
     * Fixed at construction; when true, a REMOVE row leads both the history list and the search
     * list.
     */
    private val hasInitialAddress = address != null

    // Items
    protected val items = ArrayList<Pair<LocationAddressItemTypeEnum, Any?>>()

    // Subjects
    private val searchStateSubject = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    fun getSearchState(): BehaviorSubject<PMWsCallStateEnum> = searchStateSubject

    private val addressStateSubject = BehaviorSubject.createDefault(PMWsCallStateEnum.IDLE)
    fun getAddressState(): BehaviorSubject<PMWsCallStateEnum> = addressStateSubject

    // PUBLIC
    fun getItemCount() = items.size

    fun getItemAt(index: Int) = items[index].second

    /**
     * The enum ordinal serves as the view type, so reordering the enum changes the types the view
     * sees.
     */
    fun getItemTypeAt(index: Int) = items[index].first.ordinal

    protected open fun buildItems() {
        items.clear()
        // With an initial address and two history entries the rows are REMOVE, AROUND_ME, HISTORY,
        // HISTORY.
        if (hasInitialAddress) items.add(REMOVE to null)
        items.add(AROUND_ME to null)
        history?.forEach { items.add(HISTORY to it) }
    }

    // HTTP
    fun selectPlaceById(placeId: String): Disposable {
        pendingPlaceId = placeId
        addressStateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.getPlaceById(placeId).subscribe(
            ::onPlaceResolved, // onSuccess
            { notifyAddressError() } // onError
        )
    }

    fun searchPredictions(address: String): Disposable {
        searchStateSubject.onNext(PMWsCallStateEnum.IN_PROGRESS)
        return repository.getAutocompletePredictions(address, "FR")
            .subscribe(
                { onSearchResolved(address, it) }, // onSuccess
                { onSearchFailed(address) } // onError
            )
    }

    fun retrieveHistoryFlow(forceRefresh: Boolean): Flow<PMWsCallStateEnum> = channelFlow {
        var success = true

        if (history == null || forceRefresh) {
            val response = repository.getHistory()
            // NO_DATA counts as success; if body is null, history stays null and the next call
            // fetches again.
            if (response.state == PMWsCallStateEnum.SUCCESS || response.state == PMWsCallStateEnum.NO_DATA) {
                history = response.body
            } else {
                success = false
            }
        }

        if (success) {
            buildItems()
            // Each collection gets exactly one value, sent after the rows are rebuilt.
            channel.trySend(PMWsCallStateEnum.SUCCESS)
        } else {
            channel.trySend(PMWsCallStateEnum.ERROR)
        }
    }

    fun addToHistory(selectedAddress: LocationAddress) {
        val current = history?.toMutableList() ?: mutableListOf()
        // Moves the address to the front and keeps at most five, e.g. [A,B,C,D,E] plus F gives
        // [F,A,B,C,D]. Removal relies on LocationAddress equality. Only the repository copy is
        // written; the history field keeps its old list until a forced reload.
        current.remove(selectedAddress)
        current.add(0, selectedAddress)
        if (current.size > 5) current.removeAt(current.lastIndex)
        viewModelScope.launch {
            repository.saveInHistory(current)
        }
    }

    fun clearSelection() {
        selectedIndex = null
        pendingPlaceId = null
    }

    // PRIVATE
    private fun notifyAddressError() {
        addressStateSubject.onNext(PMWsCallStateEnum.ERROR)
        // Resetting to IDLE right after ERROR means a later subscriber replays IDLE rather than
        // the old error.
        addressStateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun onPlaceResolved(it: PlaceByIdResult) {
        if (pendingPlaceId == it.placeId) {
            selectedIndex?.let { index ->
                it.latLng?.let { latLng ->
                    val place = getItemAt(index) as LocationPlace
                    val address = LocationAddress(place.placeId, place.address, latLng.latitude, latLng.longitude)
                    selectedAddress = address
                    addToHistory(address)
                }
            }

            addressStateSubject.onNext(PMWsCallStateEnum.SUCCESS)
            addressStateSubject.onNext(PMWsCallStateEnum.IDLE)
        }
    }

    private fun onSearchFailed(search: String) {
        resetSearchItems(search)
        // A failed search shows REMOVE (if present) followed by a single NO_RESULT row.
        items.add(NO_RESULT to null)
        searchStateSubject.onNext(PMWsCallStateEnum.ERROR)
        searchStateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun onSearchResolved(search: String, it: AutoCompletePredictionResult) {
        resetSearchItems(search)
        // Predictions without a place id are skipped, so an empty reply leaves only the optional
        // REMOVE row, with no NO_RESULT row.
        it.addresses.forEach { pred ->
            pred.placeId?.let { placeId ->
                items.add(SEARCH_RESULT to LocationPlace(placeId, pred.primaryText, pred.secondaryText))
            }
        }

        searchStateSubject.onNext(PMWsCallStateEnum.SUCCESS)
        searchStateSubject.onNext(PMWsCallStateEnum.IDLE)
    }

    private fun resetSearchItems(search: String) {
        searchQuery = search
        // AROUND_ME and history rows are dropped here; only buildItems brings them back.
        items.clear()
        if (hasInitialAddress) items.add(REMOVE to null)
    }
}
