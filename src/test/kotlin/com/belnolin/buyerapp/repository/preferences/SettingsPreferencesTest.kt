/*
 * Checks that the push opt-in setter drives the marketing notification value, which starts as
 * true, and that the messaging setting reads back as it was set.
 */
package com.belnolin.buyerapp.repository.preferences

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsPreferencesTest {
    @Test
    fun pushOptInIsTheMarketingChoiceTheSettingsScreenShows() {
        // True before anything is written: the default value.
        assertTrue(SettingsPreferences.getMarketingNotificationEnabled())
        SettingsPreferences.setPushOptinEnabled(false)
        assertFalse(SettingsPreferences.getMarketingNotificationEnabled())
        SettingsPreferences.setMessagingNotificationEnabled(false)
        assertFalse(SettingsPreferences.getMessagingNotificationEnabled())
    }
}
