/*
 * Enumerates the connection kinds CONNECTIVITY_ERROR, WIFI and CELLULAR, in that ordinal order.
 */
package com.solraren.android.core.system

enum class ConnectionType {
    CONNECTIVITY_ERROR,
    WIFI,
    CELLULAR
}
