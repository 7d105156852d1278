package com.belnolin.buyerapp.tracking

import com.belnolin.buyerapp.common.activity.SplashScreenActivity
import com.belnolin.buyerapp.repository.RestClientTestBase
import com.belnolin.buyerapp.repository.model.LoginRepository
import com.belnolin.buyerapp.repository.preferences.UserDataPreferences
import com.valvilio.tech.mobile.analytics.AnalyticsInitContentProvider
import com.valvilio.tech.mobile.analytics.RealAnalyticsManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.backend.BackendStub
import stub.backend.long
import stub.backend.objects
import stub.backend.str

/** Analytics start: the SDK started by the manifest's provider sends the app's events to the collector the setting names. */
@RunWith(RobolectricTestRunner::class)
class RatTrackingTest : RestClientTestBase() {
    companion object {
        @BeforeClass
        @JvmStatic
        fun pointTheCollectorAtTheBackend() {
            System.setProperty(RealAnalyticsManager.KEY_ENDPOINT, BackendStub.start() + "/rat")
        }

        @AfterClass
        @JvmStatic
        fun dropTheCollector() {
            System.clearProperty(RealAnalyticsManager.KEY_ENDPOINT)
        }
    }

    @After
    fun logOut() = runBlocking { UserDataPreferences.setUser(null) }

    private fun pageViews() = synchronized(BackendStub) { BackendStub.array("ratEvents").objects() }.filter { it.str("etype") == "pv" }

    @Test
    fun appStartIsTrackedForTheSignedInUser() {
        // the process start: the manifest's provider starts the SDK before any screen
        Robolectric.setupContentProvider(AnalyticsInitContentProvider::class.java)
        // the login screen's steps: the credentials, then the user's data, which names the user to the SDK
        LoginRepository().run { runBlocking { doLogin("alice", "alice-pass", "device", true); saveUserData(fetchUserInfo().body!!) } }
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()

        val end = System.currentTimeMillis() + 60_000
        while (pageViews().isEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
        val view = pageViews().single()
        assertEquals(SplashScreenActivity::class.java.name, view.str("pgn"))
        assertEquals(UserDataPreferences.getUserIdString()!!, view.str("userid"))
        assertEquals(1L, view.long("acc"))
    }
}
