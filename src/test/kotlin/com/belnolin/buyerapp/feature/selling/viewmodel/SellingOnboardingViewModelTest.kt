/*
 * Checks the onboarding view model's animation state per page. It has four pages that start idle.
 * Tests write states straight into the list from states(), pauseOthers reports and ends the pages
 * it leaves, and resetToIdle puts every page back to IDLE.
 */
package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.common.model.LottieStateEnum
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The selling onboarding's pages: one animation each, paused and rewound as pages change. */
@RunWith(RobolectricTestRunner::class)
class SellingOnboardingViewModelTest {

    @Test
    fun movingForwardEndsThePausedPagesAndBackToIdleResetsThemAll() {
        val viewModel = SellingOnboardingViewModel()
        assertEquals(4, viewModel.itemCount())
        assertEquals(true, viewModel.isIdleOrPaused(0))

        viewModel.states()[0] = LottieStateEnum.START
        assertEquals(true, viewModel.isStarted(0))
        viewModel.states()[0] = LottieStateEnum.PAUSE

        // Moving to page 1 without keepPause returns page 0's state before the change (PAUSE) and
        // then sets it to END.
        val paused = viewModel.pauseOthers(1, keepPause = false)
        assertEquals(mapOf(0 to LottieStateEnum.PAUSE), paused)
        assertEquals(LottieStateEnum.END, viewModel.states()[0])

        // After resetToIdle, all four pages read IDLE, whatever state each was in.
        viewModel.resetToIdle()
        assertEquals(List(4) { LottieStateEnum.IDLE }, (0..3).map { viewModel.states()[it] })
    }
}
