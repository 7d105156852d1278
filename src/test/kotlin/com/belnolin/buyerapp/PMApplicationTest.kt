package com.belnolin.buyerapp

import com.belnolin.buyerapp.common.event.DidomiReadyEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.google.firebase.FirebaseApp
import io.didomi.sdk.Didomi
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PMApplicationTest {

    @Test
    fun startsTheSdksAndTellsWhenConsentIsReady() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        assertTrue(Didomi.getInstance().isReady())
        // the banner's screen subscribes later: the sticky event is replayed to it
        assertTrue(PMRxBusHelper.stickyRelay.values.any { it is DidomiReadyEvent })
    }
}
