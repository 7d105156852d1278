/*
 * Holds per-position animation states for onboarding pages in a map supplied by the subclass, and
 * reads and updates that map. Positions missing from the map count as neither idle, paused nor
 * started.
 */
package com.belnolin.buyerapp.common.viewmodel

import com.belnolin.buyerapp.common.model.LottieStateEnum

abstract class AbstractOnboardingViewModel<T> {

    abstract fun states(): MutableMap<Int, LottieStateEnum>

    abstract fun items(): List<T>

    fun itemCount(): Int = items().size

    fun isIdleOrPaused(position: Int): Boolean =
        states()[position] == LottieStateEnum.IDLE ||
                states()[position] == LottieStateEnum.PAUSE

    fun isStarted(position: Int): Boolean =
        states()[position] == LottieStateEnum.START

    fun resetToIdle() {
        // mapKeys is used only to walk the keys; each existing position is set to IDLE in the live
        // map.
        states().mapKeys { (item) ->
            states()[item] = LottieStateEnum.IDLE
        }
    }

    /**
     * Returns a new map of the other positions that are paused. When keepPause is false, those
     * positions become END in the live map, but the returned map still shows PAUSE. With {0:
     * START, 1: PAUSE, 2: IDLE}, pauseOthers(0, false) returns {1: PAUSE} and sets 1 to END.
     */
    fun pauseOthers(position: Int, keepPause: Boolean): Map<Int, LottieStateEnum> {
        val states = states()
            .filterKeys { item -> item != position }
            .filterValues { item -> item == LottieStateEnum.PAUSE }

        if (!keepPause) {
            states.map { (item) -> states()[item] = LottieStateEnum.END }
        }

        return states
    }

}
