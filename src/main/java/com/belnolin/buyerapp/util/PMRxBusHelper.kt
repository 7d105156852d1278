package com.belnolin.buyerapp.util

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.ReplayRelay

object PMRxBusHelper {
    // Define a PublishRelay for regular events (non-sticky)
    // This allows sending events to the bus, which will only be received by subscribers
    // who are currently subscribed when the event is posted.
    val eventRelay: PublishRelay<Any> = PublishRelay.create()

    // Define a ReplayRelay for sticky events
    // Sticky events are those that are kept in memory and can be received by any new subscriber
    // even if they subscribe after the event was posted.
    var stickyRelay: ReplayRelay<Any> = ReplayRelay.create()
        /**
         * Only the removal methods swap this relay. After a swap, subscribers to the old instance
         * get no further sticky events, so code should read stickyRelay again.
         */
        private set

    // Method to remove a specific sticky event instance
    fun removeStickyEvent(event: Any) {
        // Retrieve all current sticky events
        val currentEvents = stickyRelay.values.toMutableList()
        // Filter out the specific event to be removed
        val filteredEvents = currentEvents.filter { it != event }
        // Create a new sticky relay instance
        stickyRelay = ReplayRelay.create()
        // Post the filtered events back to the sticky relay
        filteredEvents.forEach { postSticky(it) }
    }

    /**
     * The class must match exactly; events of subclasses are kept.
     */
    fun removeStickyByClass(eventClass: Class<*>) {
        // Retrieve all current sticky events
        val currentEvents = stickyRelay.values.toMutableList()
        // Filter out events whose class is exactly the specified class
        val filteredEvents = currentEvents.filter { it::class.java != eventClass }
        // Create a new sticky relay instance
        stickyRelay = ReplayRelay.create()
        // Post the filtered events back to the sticky relay
        filteredEvents.forEach { postSticky(it) }
    }

    /**
     * Only current subscribers receive this event; nothing is kept.
     */
    fun postEvent(event: Any) {
        eventRelay.accept(event)
    }

    fun postSticky(event: Any) {
        // ReplayRelay.create keeps every sticky event until one of the removal methods drops it.
        stickyRelay.accept(event)
    }
}
