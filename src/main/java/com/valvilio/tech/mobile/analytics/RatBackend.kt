package com.valvilio.tech.mobile.analytics

import android.content.Context
import java.util.concurrent.ExecutorService

/**
 * Representing the base backend for the event delivery.
 */
abstract class RatBackend : EventDelivery {

    companion object {
        /**
         * This method will create a new instance of [RatBackend] which handling the following
         * behaviors:
         * - upload of the event to the server
         * - control over uploading time based on [SchedulingStrategy] object if set.
         */
        fun create(
            eventPayloadQueue: ClosableQueue<String>,
            executor: ExecutorService,
            client: RatHttpClient,
            scheduler: SchedulingStrategy?,
            context: Context
        ): RatBackend {
            // A null scheduler is passed through unchanged, and the result is always a
            // RealRatBackend.
            return RealRatBackend(eventPayloadQueue, executor, client, scheduler, context)
        }
    }
}
