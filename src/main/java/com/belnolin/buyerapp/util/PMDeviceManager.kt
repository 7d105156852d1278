package com.belnolin.buyerapp.util

/**
 * Density stays 0 until setPixelDensity is called, so both checks return false before then.
 */
object PMDeviceManager {
    // Private variable to store the pixel density of the device
    private var pixelDensity: Float = 0f

    /**
     * Checks if the device is considered high density based on its pixel density.
     * Considered high density if pixel density is 1.5 or more.
     *
     * @return True if the device is high density; otherwise, false.
     */
    fun isHighDensity(): Boolean = pixelDensity >= 1.5

    /**
     * Checks if the device is considered extra-high density based on its pixel density.
     * Considered extra-high density if pixel density is 2 or more.
     *
     * @return True if the device is extra-high density; otherwise, false.
     */
    fun isExtraHighDensity(): Boolean = pixelDensity >= 2

    /**
     * Sets the pixel density of the device.
     *
     * @param density The pixel density to be set.
     */
    fun setPixelDensity(density: Float) {
        // Any density of 2 or more is also high density, since 2 is above 1.5.
        pixelDensity = density
    }
}
