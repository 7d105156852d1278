/*
 * Checks that the push opt-in sheet's secondary button first defers the question and then stops
 * it. The action starts as NOT_SET. The first dismissPrompt stores ASK_LATER in AppPreferences,
 * and the second stores DONT_ASK_ANYMORE.
 */
package com.belnolin.buyerapp.feature.onboarding.viewmodel

import com.belnolin.buyerapp.repository.preferences.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The push opt-in sheet: "later" the first time, "never" the next, kept in the preferences. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationBottomSheetViewModelTest {

    @Test
    fun theSecondaryButtonPutsTheQuestionOffThenStopsIt() {
        val viewModel = PushNotificationBottomSheetViewModel()
        assertEquals(PushNotificationActionEnum.NOT_SET, viewModel.action)

        viewModel.dismissPrompt()
        // The first dismissal is checked in the preferences themselves.
        assertEquals(PushNotificationActionEnum.ASK_LATER, AppPreferences.getPushNotificationsBottomSheetAction())

        viewModel.dismissPrompt()
        // The second dismissal is checked through a new view model, which proves that the action
        // is read back from storage.
        assertEquals(PushNotificationActionEnum.DONT_ASK_ANYMORE, PushNotificationBottomSheetViewModel().action)
    }
}
