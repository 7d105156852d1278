/*
 * Holds an optional Location that stays null until assigned.
 */
package com.valvilio.tech.mobile.analytics

import android.location.Location
import androidx.annotation.RestrictTo

@RestrictTo
class GeoLocationInfo {
    companion object

    var location: Location? = null
}
