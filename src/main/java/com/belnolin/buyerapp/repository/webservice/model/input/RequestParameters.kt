package com.belnolin.buyerapp.repository.webservice.model.input

/**
 * The request parameters of an input: the values that are set, lists joined with commas and maps
 * spread into their entries
 */
internal fun parametersOf(vararg pairs: Pair<String, Any?>): MutableMap<String, String> {
    val parameters = mutableMapOf<String, String>()
    pairs.forEach { (name, value) ->
        when (value) {
            null -> {}
            is Map<*, *> -> value.forEach { (k, v) -> if (k != null && v != null) parameters[k.toString()] = v.toString() }
            is Collection<*> -> parameters[name] = value.filterNotNull().joinToString(",")
            is Enum<*> -> parameters[name] = value.name
            else -> parameters[name] = value.toString()
        }
    }
    return parameters
}
