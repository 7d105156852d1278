package com.solraren.android.core.communication.analytics.exposuremetrics.scroll

import com.solraren.android.core.utils.Debouncer

/**
 * Observer that fires a callback whenever the view's scroll position is changed.
 * The information will be posted through the [scrollListener].
 */
internal abstract class ScrollWatcher(private val debouncer: Debouncer) {

    /**
     * Values to keep between detecting the scrollY change on the view until the notification goes through.
     */
    private var startScrollTime: Long = 0L
    private var lastViewScrollXNotified = 0
    private var lastViewScrollYNotified = 0

    private var scrollListener: ((Int, Int, Long) -> Unit)? = null

    /**
     * Is this the scroll of the main screen
     */
    var isMain: Boolean = false

    /**
     * total scrolledX pixels from the view, scrolled by the view
     */
    abstract val viewScrollX: Int

    /**
     * total scrolledY pixels from the view, scrolled by the view
     */
    abstract val viewScrollY: Int

    open fun clear() = Unit

    /**
     * Notifies the scroll listeners. Will compute scrollDiff and duration from the last frequency notification.
     */
    open fun notifyScrollListener() {
        // Without a listener no baseline or start time is tracked.
        scrollListener?.let {
            // Zero means no change is pending, so the clock starts at the first notify after a
            // delivery. Duration then spans from that notify to the delivery.
            if (startScrollTime == 0L) {
                startScrollTime = System.currentTimeMillis()
            }

            val endViewScrollX = viewScrollX
            val endViewScrollY = viewScrollY

            val deltaScrollX = endViewScrollX - lastViewScrollXNotified
            val deltaScrollY = endViewScrollY - lastViewScrollYNotified

            // An unchanged position schedules nothing and keeps the pending start time.
            if (deltaScrollX != 0 || deltaScrollY != 0) {
                val duration = System.currentTimeMillis() - startScrollTime

                // The baseline and start time reset only inside the debounced block. Until it
                // runs, deltas keep growing against the last delivered position. Example:
                // delivered Y 100, now 250, so deltaY is 150.
                debouncer.run {
                    it.invoke(deltaScrollX, deltaScrollY, duration)
                    lastViewScrollXNotified = endViewScrollX
                    lastViewScrollYNotified = endViewScrollY
                    startScrollTime = 0L
                }
            }
        }
    }

    fun setOnScrollListener(listener: (Int, Int, Long) -> Unit) {
        scrollListener = listener
        // Notifies at once, so an offset already present is reported against the zero baseline.
        notifyScrollListener()
    }

    override fun toString(): String {
        return "${this::class.java.simpleName}" +
            "(viewScrollX=$viewScrollX, viewScrollY=$viewScrollY, isMain=$isMain)"
    }
}
