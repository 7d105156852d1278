package com.valvilio.tech.mobile.analytics

/**
 * Decides when queued events are uploaded.
 */
interface SchedulingStrategy {
    /**
     * @return the delay in milliseconds before the next upload.
     */
    fun delay(): Int
}
