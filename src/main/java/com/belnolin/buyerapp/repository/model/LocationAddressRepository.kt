/*
 * Turns place lookups and a stored search history into two async styles. Callback tasks from the
 * Places compat GeoDataClient become Rx Singles, while history reads and writes run as suspend
 * functions on an injected dispatcher. A usual flow is autocomplete to get place ids, then
 * getPlaceById to get coordinates. Neither Single carries error detail: a failed or empty result
 * becomes a bare Throwable. History results are mapped onto PMWsCallStateEnum states inside a
 * ResponseWrapper.
 */
package com.belnolin.buyerapp.repository.model

import com.google.android.libraries.places.compat.AutocompleteFilter
import com.google.android.libraries.places.compat.GeoDataClient
import com.google.android.libraries.places.compat.Places
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.location.model.LocationAddress
import com.belnolin.buyerapp.repository.preferences.LocationPreferences
import com.belnolin.buyerapp.repository.preferences.NoResultException
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import com.belnolin.buyerapp.repository.webservice.model.ResponseWrapper
import com.belnolin.buyerapp.repository.webservice.model.location.AutoCompletePredictionResult
import com.belnolin.buyerapp.repository.webservice.model.location.PlaceByIdResult
import com.belnolin.buyerapp.repository.webservice.model.location.PredictionAddress
import io.reactivex.Single
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * The defaults come from application singletons, so passing fakes and a test dispatcher lets the
 * class run without the Places service.
 */
class LocationAddressRepository(
    private val geoDataClient: GeoDataClient =
        Places.getGeoDataClient(PMApplication.instance),
    private val locationPreferences: LocationPreferences =
        LocationPreferences.instance,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * Retrieves address suggestions based on a search query within a specified country
     * using Rx Single observables.
     */
    fun getAutocompletePredictions(address: String, country: String): Single<AutoCompletePredictionResult> {
        // Construct filter specifying searches only within the selected country.
        val filter = AutocompleteFilter.Builder()
            // Raw place type filter code
            .setTypeFilter(1007)
            .setCountry(country)
            .build()

        // Single.create defers the query until subscription, so each subscriber starts its own
        // request, and the listener emits exactly once per request.
        return Single.create { emitter ->
            geoDataClient
                .getAutocompletePredictions(address, null, filter)
                .addOnCompleteListener { autocompletePredictions ->
                    val hasResult = autocompletePredictions.isSuccessful && autocompletePredictions.result != null && autocompletePredictions.result!!.count > 0
                    // Mapping the googlePlaces result to PredictionAddress
                    val predictions: List<PredictionAddress> = if (hasResult) {
                        // Each prediction is copied into PredictionAddress strings here, before
                        // the buffer is released a few lines below.
                        autocompletePredictions.result!!.map {
                            PredictionAddress(
                                it.placeId,
                                it.getPrimaryText(null).toString(),
                                it.getSecondaryText(null).toString())
                        }
                    } else emptyList()
                    // isSuccessful is checked before result is touched, as in hasResult, and a
                    // successful but empty buffer is still released.
                    if (autocompletePredictions.isSuccessful) autocompletePredictions.result?.release()

                    if (hasResult) {
                        emitter.onSuccess(AutoCompletePredictionResult(predictions))
                    } else {
                        // A successful query with zero predictions takes this branch too, so
                        // subscribers cannot tell a search with no match from a service failure.
                        emitter.onError(Throwable())
                    }
                }
        }
    }

    /**
     * Looks up a place by its ID and emits its ID and coordinates as an Rx Single.
     */
    fun getPlaceById(placeId: String): Single<PlaceByIdResult> {
        return Single.create { emitter ->
            geoDataClient.getPlaceById(placeId).addOnCompleteListener {
                val hasResult =
                    it.isSuccessful && it.result != null && it.result!!.count > 0
                // Only the first place in the buffer is used, even if the lookup returned several.
                val place = if (hasResult) it.result!![0] else null

                if (hasResult) {
                    // id and latLng are read into PlaceByIdResult before release so that the
                    // buffer is not needed after this point.
                    val placeResult = PlaceByIdResult(place?.id, place?.latLng)
                    it.result!!.release()
                    emitter.onSuccess(placeResult)
                } else {
                    // A successful lookup that returned an empty buffer is still released before
                    // the error is emitted.
                    if (it.isSuccessful) it.result?.release()
                    // If no place was found for the placeId, emit an error
                    emitter.onError(Throwable())
                }
            }
        }
    }

    /**
     * Only the first value of the history flow is taken, so later changes are not seen. For
     * example, a NoResultException failure gives NO_DATA, any other failure gives ERROR, a null or
     * empty list gives NO_DATA, and a list of two addresses gives SUCCESS with that list as the
     * body.
     */
    suspend fun getHistory(): ResponseWrapper<List<LocationAddress>?> {
        return withContext(dispatcher) {
            locationPreferences.history.first() // Collect a single value from the flow
                .run {
                // Error case
                if (isFailure) {
                    if (exceptionOrNull() is NoResultException) {
                        ResponseWrapper(PMWsCallStateEnum.NO_DATA)
                    } else {
                        ResponseWrapper(PMWsCallStateEnum.ERROR)
                    }
                } else {
                    // Success case
                    ResponseWrapper(
                        state = getOrNull()?.let {
                            // An empty list gives NO_DATA, but body below still carries that empty
                            // list rather than null.
                            if (it.isNotEmpty()) {
                                PMWsCallStateEnum.SUCCESS
                            } else {
                                PMWsCallStateEnum.NO_DATA
                            }
                        } ?: PMWsCallStateEnum.NO_DATA,
                        body = getOrNull()
                    )
                }
            }
        }
    }

    /**
     * The list is passed on unchanged, and the write runs on the injected dispatcher rather than
     * on the caller's thread.
     */
    suspend fun saveInHistory(history: List<LocationAddress>) {
        withContext(dispatcher) {
            locationPreferences.saveHistory(history)
        }
    }
}
