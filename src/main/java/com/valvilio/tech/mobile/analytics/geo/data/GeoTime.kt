package com.valvilio.tech.mobile.analytics.geo.data

/**
 * A time of day.
 */
data class GeoTime(val hours: Int, val minutes: Int)
