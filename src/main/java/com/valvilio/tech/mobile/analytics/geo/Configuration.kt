/*
 * Holds location tracking settings: an accuracy level, a start and end GeoTime and an integer
 * interval, defaulting to HIGH, GeoTime(0, 0), GeoTime(23, 59) and 0. equals compares all four
 * fields and hashCode mixes the same four with the factor 31, so equal configurations hash alike.
 */
package com.valvilio.tech.mobile.analytics.geo

import com.valvilio.tech.mobile.analytics.geo.data.GeoTime

class Configuration {
    private var accuracy: Accuracy = defaultAccuracy
    private var startTime: GeoTime = defaultStartTime
    private var endTime: GeoTime = defaultEndTime
    private var interval: Int = 0

    override fun equals(other: Any?): Boolean {
        return if (other is Configuration) {
            accuracy == other.accuracy &&
                    interval == other.interval &&
                    startTime == other.startTime &&
                    endTime == other.endTime
        } else false
    }

    override fun hashCode(): Int {
        var result = accuracy.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        // interval is already an Int, so it enters the hash directly.
        result = 31 * result + interval
        return result
    }

    companion object {
        val defaultAccuracy: Accuracy = Accuracy.HIGH

        val defaultStartTime: GeoTime =
                GeoTime(0, 0)

        val defaultEndTime: GeoTime =
                GeoTime(23, 59)
    }
    class Builder {

    }
}
