/*
 * Captures an Android Location as a record serializable both through Gson and through Java
 * serialization, optionally tagged as an action with its parameters. fromLocation copies latitude,
 * longitude and time as they are, and reads each optional reading only when the Location reports
 * having one. Otherwise it stores null, so a missing reading stays distinct from the 0 that
 * Location getters return when no value is set.
 */
package com.valvilio.tech.mobile.analytics.geo.data

import android.location.Location

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Representative class for a geographic location [android.location.Location] which is possibly
 * associated with an action.
 *
 * @property accuracy of [latitude] and [longitude]
 * @property speedAccuracy of [speed]
 * @property verticalAccuracy of [altitude]
 * @property bearingAccuracy of [bearing]
 */
data class LocationModel(
        @SerializedName("lat")
        private val latitude: Double,
        @SerializedName("long")
        private val longitude: Double,
        @SerializedName("altitude")
        private val altitude: Double?,
        @SerializedName("accu")
        private val accuracy: Float?,
        @SerializedName("tms")
        private val timestamp: Long,
        @SerializedName("speed")
        private val speed: Double?,
        @SerializedName("speed_accuracy")
        private val speedAccuracy: Double?,
        @SerializedName("vertical_accuracy")
        private val verticalAccuracy: Double?,
        @SerializedName("bearing")
        private val bearing: Double?,
        @SerializedName("bearing_accuracy")
        private val bearingAccuracy: Double?,
        @SerializedName("isaction")
        var isAction: Boolean?,
        @SerializedName("action_params")
        var actionParams: ActionParameters?
) : Serializable {

    companion object {
        fun fromLocation(location: Location, isAction: Boolean?, actionParams: ActionParameters?): LocationModel {
            // Arguments follow constructor order, so location.time, in milliseconds since the
            // epoch, fills the timestamp slot after accuracy.
            return LocationModel(location.latitude, location.longitude,
                    if (location.hasAltitude()) location.altitude else null,
                    if (location.hasAccuracy()) location.accuracy else null, location.time,
                    if (location.hasSpeed()) location.speed.toDouble() else null,
                    if (hasSpeedAccuracy(location)) location.speedAccuracyMetersPerSecond.toDouble() else null,
                    if (hasVerticalAccuracy(location)) location.verticalAccuracyMeters.toDouble() else null,
                    if (location.hasBearing()) location.bearing.toDouble() else null,
                    if (hasBearingAccuracy(location)) location.bearingAccuracyDegrees.toDouble() else null,
                    isAction, actionParams)
        }

        /**
         * Each of these three checks delegates directly to the Location method of the same name.
         */
        fun hasBearingAccuracy(location: Location): Boolean {
            return location.hasBearingAccuracy()
        }

        fun hasSpeedAccuracy(location: Location): Boolean {
            return location.hasSpeedAccuracy()
        }

        fun hasVerticalAccuracy(location: Location): Boolean {
            return location.hasVerticalAccuracy()
        }
    }
}
