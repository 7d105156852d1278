package com.belnolin.buyerapp.repository.webservice.model.input

import com.belnolin.buyerapp.repository.webservice.model.filter.Filter
import com.belnolin.buyerapp.util.FiltersUtils
import com.google.android.gms.maps.model.LatLng

/**
 * The request parameters of an input: the values that are set, lists joined with commas, maps and
 * chosen filters spread into their entries (key=chosen value), a range as "min-max", a point as "lat,lng"
 */
internal fun parametersOf(vararg pairs: Pair<String, Any?>): MutableMap<String, String> {
    val parameters = mutableMapOf<String, String>()
    pairs.forEach { (name, value) ->
        when (value) {
            null -> {}
            is Map<*, *> -> value.forEach { (k, v) -> if (k != null && v != null) parameters[k.toString()] = v.toString() }
            is Pair<*, *> -> parameters[name] = "${value.first ?: ""}-${value.second ?: ""}"
            is LatLng -> parameters[name] = "${value.latitude},${value.longitude}"
            is Collection<*> -> if (value.isNotEmpty() && value.all { it is Filter }) {
                parameters.putAll(FiltersUtils.buildFilterMap(value.filterIsInstance<Filter>(), null))
            } else parameters[name] = value.filterNotNull().joinToString(",")
            is Enum<*> -> parameters[name] = value.name
            else -> parameters[name] = value.toString()
        }
    }
    return parameters
}
