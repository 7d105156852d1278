/*
 * Checks that DidomiHelper.syncConsentStatus carries the consent choices held by Didomi over to
 * the tracking SDKs and the stored preferences. Before the user decides, Solraren stays opted out,
 * the AT Internet visitor mode is Exempt and consent counts as missing. After SolraRen and
 * ATInternet are enabled and AppsFlyer and Firebase Analytics are disabled, the same call opts
 * Solraren in and sets OptIn, and consent is no longer missing while AppsFlyer stays off. Firebase
 * must exist, and Didomi must be initialised with every DidomiVendor id, before the first sync.
 */
package com.belnolin.buyerapp.tracking.didomi

import com.atinternet.tracker.Privacy
import com.belnolin.buyerapp.repository.preferences.ConsentPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.solraren.android.Solraren
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DidomiHelperTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun vendorsWaitForTheUsersConsent() {
        // Firebase refuses a second initializeApp for the default app in one process, so the app
        // is created only when none exists yet.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("k").setProjectId("p").build())
        }
        Solraren.optOut(app) // the SDK's opt-in is process-wide; other tests opt in
        val didomi = Didomi.getInstance()
        didomi.initialize(app, DidomiInitializeParameters("key", DidomiVendor.values().map { it.vendorId }.toSet()))

        DidomiHelper.syncConsentStatus(app)
        assertFalse(Solraren.isOptedIn())
        assertEquals(Privacy.VisitorMode.Exempt, Privacy.visitorMode)
        assertTrue(ConsentPreferences.isConsentMissing())

        didomi.setUserStatus(
            enabledVendorIds = setOf(DidomiVendor.SolraRen.vendorId, DidomiVendor.ATInternet.vendorId),
            disabledVendorIds = setOf(DidomiVendor.AppsFlyer.vendorId, DidomiVendor.GoogleFirebaseAnalytics.vendorId),
        )
        DidomiHelper.syncConsentStatus(app)
        assertTrue(Solraren.isOptedIn())
        assertEquals(Privacy.VisitorMode.OptIn, Privacy.visitorMode)
        assertFalse(ConsentPreferences.isConsentMissing())
        assertFalse(ConsentPreferences.isAppsFlyerEnabled())
    }
}
