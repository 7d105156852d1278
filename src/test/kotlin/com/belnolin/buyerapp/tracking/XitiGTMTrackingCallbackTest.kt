/*
 * Passes a page event map to XitiGTMTrackingCallback and checks the single hit it adds to the
 * tracker.
 */
package com.belnolin.buyerapp.tracking

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class XitiGTMTrackingCallbackTest {
    @Test
    fun pageEventReachesTheTrackerWithItsChaptersLevelAndCustomVars() {
        val hits = PMATInternetHelper.getInstance().tracker.hits
        // Hits from earlier tests stay in the list, so only the ones added after this count are
        // examined.
        val before = hits.size
        XitiGTMTrackingCallback().execute(
            mutableMapOf(
                "eventType" to "page", "page" to "produit", "chapter1" to "catalogue", "chapter2" to "livres",
                "level" to 3.0, "screen_2" to "neuf", "universe" to "culture",
            )
        )
        val hit = hits.drop(before).single()
        // The chapters and the page are joined with :: into p; level 3.0 becomes "3" in s2,
        // screen_2 goes to f2, and universe goes to prop_universe.
        assertEquals("catalogue::livres::produit", hit["p"])
        assertEquals("3", hit["s2"])
        assertEquals("neuf", hit["f2"])
        assertEquals("culture", hit["prop_universe"])
        assertEquals("Android App", hit["3"])
    }
}
