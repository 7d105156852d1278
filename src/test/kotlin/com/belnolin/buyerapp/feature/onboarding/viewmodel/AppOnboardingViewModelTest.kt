package com.belnolin.buyerapp.feature.onboarding.viewmodel

import com.belnolin.buyerapp.repository.preferences.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The first-run onboarding (job 1.3): its pages, and once completed it is not shown again. */
@RunWith(RobolectricTestRunner::class)
class AppOnboardingViewModelTest {

    @Test
    fun completingTheOnboardingIsRemembered() {
        val viewModel = AppOnboardingViewModel()
        assertEquals(3, viewModel.itemCount())
        assertTrue((0 until viewModel.itemCount()).all { viewModel.isIdleOrPaused(it) })
        assertFalse(AppPreferences.isAppOnboardingCompleted())

        viewModel.complete()

        assertTrue(AppPreferences.isAppOnboardingCompleted())
    }
}
