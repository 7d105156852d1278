package com.valvilio.tech.mobile.analytics

import android.content.Context
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps every event in [queue] until the endpoint has accepted it. Uploads start once a
 * [SchedulingStrategy] is set, after its delay; a failed upload leaves the batch in the queue for
 * the next one.
 */
internal class RealRatBackend(
    private val queue: ClosableQueue<String>,
    private val executor: ExecutorService,
    private val client: RatHttpClient,
    private var scheduler: SchedulingStrategy?,
    @Suppress("unused") private val context: Context
) : RatBackend() {
    private val uploading = AtomicBoolean(false)

    override fun setSchedulingStrategy(schedulingStrategy: SchedulingStrategy) {
        scheduler = schedulingStrategy
        schedule()
    }

    override fun sendEvent(event: String) {
        queue.enqueue(event)
        schedule()
    }

    private fun schedule() {
        val strategy = scheduler ?: return
        if (!uploading.compareAndSet(false, true)) return
        executor.execute {
            val delay = strategy.delay()
            if (delay > 0) Thread.sleep(delay.toLong())
            upload()
        }
    }

    private fun upload() {
        val batch = queue.dequeueBatch(BATCH_SIZE)
        if (batch.isEmpty()) {
            uploading.set(false)
            // An event queued while this upload found none would otherwise wait for the next one.
            if (queue.size() > 0) schedule()
            return
        }
        val body = ("cpkg_none=" + batch.joinToString(",", "[", "]")).toByteArray()
        client.post(body, {
            queue.tryRemove(batch.size)
            upload()
        }, {
            uploading.set(false)
        })
    }

    companion object {
        private const val BATCH_SIZE = 16
    }
}
