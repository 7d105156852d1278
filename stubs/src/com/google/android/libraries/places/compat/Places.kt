// Stand-in for the Google Places compat client (places-compat is not served here).
// Answers autocomplete and place lookups from a small gazetteer shipped in stubs/resources/places.csv
// (id;name;postal code;country;latitude;longitude), matching the query against name and postal code.
package com.google.android.libraries.places.compat

import android.content.Context
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.text.Normalizer

class AutocompleteFilter private constructor(val typeFilter: Int, val country: String?) {
    class Builder {
        private var typeFilter = 0
        private var country: String? = null
        fun setTypeFilter(filter: Int) = apply { typeFilter = filter }
        fun setCountry(countryCode: String?) = apply { country = countryCode }
        fun build() = AutocompleteFilter(typeFilter, country)
    }
}

class Place(val id: String, val name: String, val postalCode: String, val country: String, val latLng: LatLng)

class AutocompletePrediction(val placeId: String, private val primary: String, private val secondary: String) {
    fun getPrimaryText(style: Any?): CharSequence = primary
    fun getSecondaryText(style: Any?): CharSequence = secondary
}

class AutocompletePredictionBufferResponse(items: List<AutocompletePrediction>) : List<AutocompletePrediction> by items {
    val count: Int get() = size
    fun release() {}
}

class PlaceBufferResponse(items: List<Place>) : List<Place> by items {
    val count: Int get() = size
    fun release() {}
}

class GeoDataClient internal constructor() {
    private val places: List<Place> by lazy {
        val stream = javaClass.classLoader?.getResourceAsStream("places.csv") ?: return@lazy emptyList()
        stream.bufferedReader().readLines().filter { it.isNotBlank() }.map { line ->
            val f = line.split(';')
            Place(f[0], f[1], f[2], f[3], LatLng(f[4].toDouble(), f[5].toDouble()))
        }
    }

    private fun plain(text: String) =
        Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "").lowercase()

    /**
     * Bounds and the type filter are ignored in this stub, and results come from the bundled file
     * at once. The Places API asks Google's service, biases results toward the bounds and keeps
     * only the filtered place types.
     */
    fun getAutocompletePredictions(query: String?, bounds: LatLngBounds?, filter: AutocompleteFilter?): Task<AutocompletePredictionBufferResponse> {
        val wanted = plain(query.orEmpty().trim())
        val found = places.filter { place ->
            wanted.isNotEmpty() &&
                (filter?.country == null || place.country.equals(filter.country, ignoreCase = true)) &&
                (plain(place.name).contains(wanted) || place.postalCode.startsWith(wanted))
        }.map { AutocompletePrediction(it.id, it.name, "${it.postalCode}, ${it.country}") }
        return Tasks.forResult(AutocompletePredictionBufferResponse(found))
    }

    fun getPlaceById(vararg placeIds: String): Task<PlaceBufferResponse> =
        Tasks.forResult(PlaceBufferResponse(places.filter { it.id in placeIds }))
}

object Places {
    @JvmStatic
    fun getGeoDataClient(context: Context): GeoDataClient = GeoDataClient()
}
