/*
 * Forwards each location passed to onLocation to a stored function of type (Location) -> Unit.
 */
package com.valvilio.tech.mobile.analytics.geo

import android.location.Location

class LocationCallback {

    private lateinit var callbackFunction: (Location) -> Unit

    fun onLocation(location :Location){
        callbackFunction(location)
    }

}
