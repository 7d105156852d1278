package com.belnolin.buyerapp.feature.selling.model

import androidx.annotation.StringRes

/**
 * A page of the selling onboarding: its title, its text and its Lottie animation file.
 */
class SellingOnBoardingData(@StringRes val titleRes: Int, val lottieFile: String, @StringRes val textRes: Int)
