/*
 * Checks the two relays of PMRxBusHelper. postEvent reaches only those subscribed to eventRelay at
 * that moment. postSticky keeps events on stickyRelay, so a subscriber that arrives later still
 * receives them. removeStickyEvent drops a single instance and removeStickyByClass drops the
 * events of a given class.
 */
package com.belnolin.buyerapp.util

import com.belnolin.buyerapp.common.event.AlertToDisplayEvent
import com.belnolin.buyerapp.common.event.KycUpdatedEvent
import com.belnolin.buyerapp.common.event.UserInfoUpdatedEvent
import com.belnolin.buyerapp.repository.db.model.DBBannerAlert
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PMRxBusHelperTest {
    @Test
    fun eventsReachCurrentListenersAndStickyOnesLateListeners() {
        val early = mutableListOf<Any>()
        val subscription = PMRxBusHelper.eventRelay.subscribe { early.add(it) }
        val kyc = KycUpdatedEvent()
        PMRxBusHelper.postEvent(kyc)
        // Disposed before the sticky posts, so this list holds kyc and nothing else.
        subscription.dispose()
        assertEquals(listOf<Any>(kyc), early)

        val alert = AlertToDisplayEvent(DBBannerAlert(1, "HomeFragment", "INFO", "t", null, null))
        val info = UserInfoUpdatedEvent()
        PMRxBusHelper.postSticky(alert)
        PMRxBusHelper.postSticky(info)
        val late = mutableListOf<Any>()
        // Subscribed and disposed at once, so the kept events must be replayed during subscribe
        // itself.
        PMRxBusHelper.stickyRelay.subscribe { late.add(it) }.dispose()
        assertTrue(late.containsAll(listOf(alert, info)))

        PMRxBusHelper.removeStickyEvent(alert)
        PMRxBusHelper.removeStickyByClass(UserInfoUpdatedEvent::class.java)
        val after = mutableListOf<Any>()
        PMRxBusHelper.stickyRelay.subscribe { after.add(it) }.dispose()
        assertTrue(after.none { it === alert || it === info })
    }
}
