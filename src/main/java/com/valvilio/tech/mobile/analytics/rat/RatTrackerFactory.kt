package com.valvilio.tech.mobile.analytics.rat

/**
 * The RAT accounts a tracker sends to.
 */
object RatTrackerFactory {
    /**
     * An account: its ids, and the events that are not copied to it when it is a duplicate.
     */
    data class RatAccount(
        val accountId: Int,
        val applicationId: Int,
        val nonDuplicatedEvents: List<String> = emptyList()
    )
}
