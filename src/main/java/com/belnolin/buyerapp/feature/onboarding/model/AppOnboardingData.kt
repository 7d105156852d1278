package com.belnolin.buyerapp.feature.onboarding.model

/**
 * A page of the app onboarding.
 */
class AppOnboardingData
