package com.belnolin.buyerapp.feature.onboarding.viewmodel

import com.belnolin.buyerapp.feature.onboarding.model.OnboardingStepData

/**
 * A step-by-step explanation screen (e.g. the KYC onboarding): an optional screen title, a header
 * image with its title, the steps, and up to two buttons. Absent values are null.
 */
class OnBoardingViewModel(
    private val screenTitle: String?,
    private val image: Int,
    private val onBoardingTitle: Int,
    private val onBoardingSteps: List<OnboardingStepData>?,
    private val positiveButtonLabel: Int?,
    private val positiveButtonColor: Int?,
    private val negativeButtonLabel: Int?,
    private val screenName: String?,
    private val requestKey: String?
) {
    fun title(): String? = screenTitle

    /**
     * The list the screen shows: the header (image and title) first when one was given, then the
     * steps.
     */
    fun steps(): List<OnboardingStepData> {
        val header = if (image != 0 && onBoardingTitle != 0) OnboardingStepData(image, onBoardingTitle) else null
        return listOfNotNull(header) + onBoardingSteps.orEmpty()
    }

    fun positiveLabel(): Int? = positiveButtonLabel

    fun positiveColor(): Int? = positiveButtonColor

    fun negativeLabel(): Int? = negativeButtonLabel

    fun screenName(): String? = screenName

    fun requestKey(): String? = requestKey
}
