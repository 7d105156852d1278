package com.belnolin.buyerapp.feature.onboarding.viewmodel

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.model.LottieStateEnum
import com.belnolin.buyerapp.common.viewmodel.AbstractOnboardingViewModel
import com.belnolin.buyerapp.feature.onboarding.model.AppOnboardingData
import com.belnolin.buyerapp.repository.preferences.AppPreferences

/**
 * The first-run onboarding: three pages with one Lottie animation each. Once completed (skipped,
 * finished or left with back) it is not shown again (SplashScreenViewModel.needsOnboarding).
 */
class AppOnboardingViewModel(
    private val appPreferences: AppPreferences = AppPreferences
) : AbstractOnboardingViewModel<AppOnboardingData>() {

    private val pages = listOf(
        AppOnboardingData(
            titleRes = R.string.app_onboarding_step_1_title,
            lottieFile = "app_onboarding_step1.json",
            textRes = R.string.app_onboarding_step_1_text),
        AppOnboardingData(
            titleRes = R.string.app_onboarding_step_2_title,
            lottieFile = "app_onboarding_step2.json",
            textRes = R.string.app_onboarding_step_2_text),
        AppOnboardingData(
            titleRes = R.string.app_onboarding_step_3_title,
            lottieFile = "app_onboarding_step3.json",
            textRes = R.string.app_onboarding_step_3_text),
    )

    // Every page animation starts idle
    private val pageStates = pages.indices.associateWithTo(mutableMapOf()) { LottieStateEnum.IDLE }

    override fun items(): List<AppOnboardingData> = pages

    override fun states(): MutableMap<Int, LottieStateEnum> = pageStates

    fun complete() {
        appPreferences.markAppOnboardingCompleted()
    }

    /**
     * The last page starts the app when notifications may already be shown; otherwise the app asks
     * for them next (the push opt-in), so the page keeps its "next" label.
     */
    fun isFinalStep(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()
}
