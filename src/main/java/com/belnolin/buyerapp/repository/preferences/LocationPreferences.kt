package com.belnolin.buyerapp.repository.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore
import com.belnolin.buyerapp.PMApplication
import com.belnolin.buyerapp.location.model.LocationAddress
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The addresses the user chose before (address search history), kept encrypted in the "location"
 * data store.
 */
class LocationPreferences private constructor(private val dataStore: DataStore<Preferences>) {

    /**
     * The stored history; a failure with NoResultException when nothing was saved yet.
     */
    val history: Flow<Result<List<LocationAddress>?>>
        get() = EncryptedDataStoreUtils()
            .getData(dataStore, HISTORY_KEY, Array<LocationAddress>::class.java)
            .map { result -> result.map { it?.toList() } }

    suspend fun saveHistory(history: List<LocationAddress>) {
        EncryptedDataStoreUtils().setData(dataStore, HISTORY_KEY, history)
    }

    companion object {
        private const val HISTORY_KEY = "history"

        private val Context.locationDataStore: DataStore<Preferences> by preferencesDataStore(name = "location")

        val instance: LocationPreferences by lazy { LocationPreferences(PMApplication.instance.locationDataStore) }
    }
}
