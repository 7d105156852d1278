package com.valvilio.tech.mobile.analytics

import android.content.Context
import com.valvilio.tech.mobile.analytics.geo.data.LocationModel
import com.valvilio.tech.mobile.analytics.rat.RealRatTracker
import java.util.concurrent.Executors

/**
 * The RAT tracker allows developers to set up the analytics SDK with their own configurations,
 * so they can keep track of the events for their analytics use-cases.
 */
abstract class RatTracker internal constructor(private var eventDelivery: EventDelivery) :
    InternalTracker() {

    /**
     * @return The event delivery instance.
     */
    fun getEventDelivery(): EventDelivery = eventDelivery

    /**
     * Controls if to collect or report data for analytics purposes.
     */
    abstract fun setOptOut(optOut: Boolean)

    /**
     * If you want EventPayload to be shown in the logcat.
     */
    abstract fun setDebug(debug: Boolean)

    companion object {
        // This instance will be singleton!
        private var instance: RatTracker? = null

        /**
         * @return The internal instance of [RatTracker] only.
         */
        fun getInternalInstance() = instance

        internal fun setInstance(instance: RatTracker?) {
            // Passing null clears the singleton, and getInternalInstance then returns null.
            this.instance = instance
        }

        /**
         * Creates a new [Event] instance whose name is prefixed with "rat.".
         */
        fun createEvent(type: String, map: Map<String, Any?>?) = Event("rat.$type", map)

        /**
         * Initializes the RAT Tracker with the given [config].
         *
         * @return The tracker implementation for sending the events.
         */
        fun initialize(context: Context, config: RealRatTracker.RatConfig): RatTracker {
            // Queued events are kept in this named database, so changing the name leaves earlier
            // entries unread.
            val queue = SqlEventDatabase.create(context, "database_analytics")
            // Every initialize call creates a new pool of ten threads.
            val executor = Executors.newFixedThreadPool(10)
            // https false and timeout -1 are passed unchanged to the client factory.
            val httpClient = RatHttpClient.create(config.url, false, -1)
            // No custom scheduling strategy is given.
            val schedulingStrategy: SchedulingStrategy? = null
            val backend = RatBackend.create(queue, executor, httpClient, schedulingStrategy, context)
            // Each call replaces any earlier tracker. The cast below holds because a
            // RealRatTracker was just stored.
            setInstance(RealRatTracker(context, config, backend))
            return getInternalInstance() as RatTracker
        }

        // Unlike createEvent, this name gets no "rat." prefix.
        fun createLocationEvent(locationModel: LocationModel) =
            Event("loc", mapOf("loc" to locationModel))
    }
}
