package com.belnolin.buyerapp.feature.onboarding.model

import androidx.annotation.StringRes

/**
 * A page of the app onboarding: its title, its text and its Lottie animation file.
 */
class AppOnboardingData(@StringRes val titleRes: Int, val lottieFile: String, @StringRes val textRes: Int)
