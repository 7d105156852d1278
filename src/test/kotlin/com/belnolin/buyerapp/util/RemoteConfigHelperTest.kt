/*
 * Checks that RemoteConfigHelper.fetchRemoteConfig ends by activating the fetched values and
 * posting RemoteConfigActivatedEvent once on PMRxBusHelper.eventRelay. A value given to
 * setFetchedValues can be read through getBoolean only after that activation. getObject gives null
 * when asked to read a boolean text as a List.
 */
package com.belnolin.buyerapp.util

import android.os.Looper
import com.belnolin.buyerapp.common.event.RemoteConfigActivatedEvent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteConfigHelperTest {
    /** The splash waits for RemoteConfigActivatedEvent: a fetch ends in it, and the fetched values are then active. */
    @Test
    fun fetchActivatesTheValuesAndPostsTheEventTheSplashWaitsFor() {
        // Subscribed before the fetch, so an event posted during it cannot be missed.
        val events = PMRxBusHelper.eventRelay.filter { it is RemoteConfigActivatedEvent }.test()
        assertFalse(RemoteConfigHelper.getBoolean("android_onboarding_app_disabled"))
        FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf("android_onboarding_app_disabled" to "true"))

        RemoteConfigHelper.fetchRemoteConfig()
        // The fetch completes through the main looper, and idling that looper runs the completion
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle()

        events.assertValueCount(1)
        assertTrue(RemoteConfigHelper.getBoolean("android_onboarding_app_disabled"))
        assertEquals(null, RemoteConfigHelper.getObject("android_onboarding_app_disabled", List::class.java))
    }
}
