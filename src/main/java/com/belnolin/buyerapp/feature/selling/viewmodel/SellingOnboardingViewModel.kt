/*
 * Supplies the selling home onboarding to AbstractOnboardingViewModel. It defines four steps, each
 * pairing a title, a Lottie animation file and a body text, plus a map of animation states keyed
 * by step index. Both overrides return these fields directly, so states() hands out the same
 * mutable map each time and any state written into it persists.
 */
package com.belnolin.buyerapp.feature.selling.viewmodel

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.model.LottieStateEnum
import com.belnolin.buyerapp.common.viewmodel.AbstractOnboardingViewModel
import com.belnolin.buyerapp.feature.selling.model.SellingOnBoardingData

class SellingOnboardingViewModel : AbstractOnboardingViewModel<SellingOnBoardingData>() {

	private val onboardingItems = listOf(
		SellingOnBoardingData(
			titleRes = R.string.feature_selling_home_onboarding_step_1_title,
			lottieFile = "sh_onboarding_step1.json",
			textRes = R.string.feature_selling_home_onboarding_step_1_text),
		SellingOnBoardingData(
			titleRes = R.string.feature_selling_home_onboarding_step_2_title,
			lottieFile = "sh_onboarding_step2.json",
			textRes = R.string.feature_selling_home_onboarding_step_2_text),
		SellingOnBoardingData(
			titleRes = R.string.feature_selling_home_onboarding_step_3_title,
			lottieFile = "sh_onboarding_step3.json",
			textRes = R.string.feature_selling_home_onboarding_step_3_text),
		SellingOnBoardingData(
			titleRes = R.string.feature_selling_home_onboarding_step_4_title,
			lottieFile = "sh_onboarding_step4.json",
			textRes = R.string.feature_selling_home_onboarding_step_4_text),
	)

	// Every step animation starts idle
	private val stepStates = mutableMapOf(
		0 to LottieStateEnum.IDLE,
		1 to LottieStateEnum.IDLE,
		2 to LottieStateEnum.IDLE,
		3 to LottieStateEnum.IDLE,
	)

	/**
	 * List order defines step order, and index n here matches key n in the state map, so adding a
	 * step needs a matching key.
	 */
	override fun items(): List<SellingOnBoardingData> = onboardingItems

	override fun states(): MutableMap<Int, LottieStateEnum> = stepStates
}
