package com.valvilio.tech.mobile.analytics

/**
 * The interface defining behaviors of EventDelivery object.
 */
interface EventDelivery {

    /**
     * Sets the [SchedulingStrategy] to the delivery.
     */
    fun setSchedulingStrategy(schedulingStrategy: SchedulingStrategy)

    /**
     * Sends an event.
     */
    fun sendEvent(event: String)
}
