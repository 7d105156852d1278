/*
 * Checks that consent counts as missing while any one of the four consents is null, and that a
 * false answer still counts as given.
 */
package com.belnolin.buyerapp.repository.preferences

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentPreferencesTest {
    @Test
    fun consentCountsAsMissingUntilAllFourAreAnswered() {
        // the object outlives one test's application: start from no answer
        listOf(ConsentPreferences::setATInternetConsent, ConsentPreferences::setSolraRenConsent,
            ConsentPreferences::setAppsFlyerConsent, ConsentPreferences::setGoogleFirebaseAnalyticsConsent).forEach { it(null) }
        // With all four cleared to null, consent is missing.
        assertTrue(ConsentPreferences.isConsentMissing())
        ConsentPreferences.setATInternetConsent(true)
        ConsentPreferences.setSolraRenConsent(false)
        ConsentPreferences.setAppsFlyerConsent(false)
        // Three are answered, one of them false, and consent is still missing only because the
        // fourth is unanswered.
        assertTrue(ConsentPreferences.isConsentMissing())
        ConsentPreferences.setGoogleFirebaseAnalyticsConsent(true)
        assertFalse(ConsentPreferences.isConsentMissing())
        assertTrue(ConsentPreferences.isATInternetEnabled())
        assertFalse(ConsentPreferences.isAppsFlyerEnabled())

        // Setting one consent back to null makes consent missing again.
        ConsentPreferences.setAppsFlyerConsent(null)
        assertTrue(ConsentPreferences.isConsentMissing())
    }
}
