package com.valvilio.tech.mobile.analytics

/**
 * A tracker that turns an event and the current [MetaData] into payloads.
 */
abstract class InternalTracker {
    /**
     * @return true if the event was built and handed on for every account it applies to.
     */
    abstract fun track(event: Event, metaData: MetaData): Boolean
}
