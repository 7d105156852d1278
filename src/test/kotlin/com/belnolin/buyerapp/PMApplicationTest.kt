/*
 * Checks what the application's start does under Robolectric. The first test finds Firebase and
 * the Didomi consent SDK started and a sticky DidomiReadyEvent on the bus. The second stores a
 * consent answer, runs onCreate again and reads back the AT Internet visitor mode.
 */
package com.belnolin.buyerapp

import com.atinternet.tracker.Privacy
import com.belnolin.buyerapp.common.event.DidomiReadyEvent
import com.belnolin.buyerapp.repository.preferences.ConsentPreferences
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.google.firebase.FirebaseApp
import io.didomi.sdk.Didomi
import org.junit.Assert.assertEquals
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

    @Test
    fun aStartPutsBackTheConsentStoredAtAnEarlierRun() {
        val app = RuntimeEnvironment.getApplication() as PMApplication
        // Each pass stores its answer before onCreate runs, so false must give Exempt and true
        // must give OptIn.
        listOf(false to Privacy.VisitorMode.Exempt, true to Privacy.VisitorMode.OptIn).forEach { (accepted, mode) ->
            ConsentPreferences.setATInternetConsent(accepted)
            app.onCreate() // the next start
            assertEquals(mode, Privacy.visitorMode)
        }
    }
}
