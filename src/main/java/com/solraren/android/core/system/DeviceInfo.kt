/*
 * Reports the device's current orientation, read from the application's resources each time it is
 * asked for.
 */
package com.solraren.android.core.system

import android.app.Application
import android.content.res.Configuration

/**
 * The device facts events carry.
 */
class DeviceInfo(private val application: Application) {
    enum class Orientation {
        PORTRAIT,
        LANDSCAPE
    }

    /**
     * Any orientation other than landscape, including undefined, maps to PORTRAIT.
     */
    val orientation: Orientation
        get() = if (application.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            Orientation.LANDSCAPE else Orientation.PORTRAIT
}
