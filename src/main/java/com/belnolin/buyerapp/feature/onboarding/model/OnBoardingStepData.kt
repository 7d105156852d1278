package com.belnolin.buyerapp.feature.onboarding.model

/**
 * The onboarding screen names its steps so; they are the steps of [OnboardingStepData].
 */
typealias OnBoardingStepData = OnboardingStepData
