/*
 * Wallet onboarding screen built on OnBoardingFragment: newInstance fills the arguments with its
 * title, image, four steps, button style and a caller-supplied request key. Pressing the positive
 * button puts the button into loading state, fetches the TFA user info once and waits until the
 * fragment is at least STARTED before acting on the outcome. SUCCESS, CANCEL and NOT_FOUND all
 * return a positive result with the user info and navigate back, ERROR and DEPRECATED stop the
 * loading and show a message, and any other state changes nothing.
 */
package com.belnolin.buyerapp.feature.wallet.view.fragment

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.FragmentOnBoardingBinding
import com.belnolin.buyerapp.feature.onboarding.model.OnboardingStepData
import com.belnolin.buyerapp.feature.onboarding.view.fragment.OnBoardingFragment
import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletOnBoardingViewModel
import com.belnolin.buyerapp.repository.webservice.model.PMWsCallStateEnum
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

class WalletOnBoardingFragment : OnBoardingFragment() {

    /**
     * Created directly with the fragment, so it exists only as long as this fragment instance.
     */
    private val viewModel = WalletOnBoardingViewModel()

    override fun onPositiveButtonClicked() {
        requireBinding { showProgress(this) }
        lifecycleScope.launch {
            // take(1).first() suspends until the flow emits its first call state and ignores any
            // later emissions.
            val callState = viewModel.fetchTfaUserInfo().take(1).first()
            // Suspends until the lifecycle reaches STARTED, so the result and navigation are not
            // applied while the fragment is stopped.
            withStateAtLeast(Lifecycle.State.STARTED) {
                when (callState) {
                    PMWsCallStateEnum.SUCCESS,
                    PMWsCallStateEnum.CANCEL,
                    PMWsCallStateEnum.NOT_FOUND -> {
                        handleSuccess()
                    }
                    PMWsCallStateEnum.ERROR -> handleError()
                    PMWsCallStateEnum.DEPRECATED -> handleDeprecated()
                    else -> { }
                }
            }
        }
    }

    private fun showProgress(binding: FragmentOnBoardingBinding) = with(binding) {
        button.showLoading()
    }

    private fun handleSuccess() {
        // The user info is read from the view model after the fetch has completed, under the key
        // TFA_USER_INFO next to IS_POSITIVE_ACTION set to true.
        setResult(bundleOf(
            "IS_POSITIVE_ACTION" to true,
            "TFA_USER_INFO" to viewModel.getTfaUser()
        ))
        handleBackNavigation()
    }

    private fun handleError() {
        requireBinding { hideProgressOnError(this) }
        showMessage(getString(R.string.base_error_unknown_error))
    }

    private fun hideProgressOnError(binding: FragmentOnBoardingBinding) = with(binding) {
        button.hideLoading()
    }

    private fun handleDeprecated() {
        requireBinding { hideProgress(this) }
        // Unlike ERROR, the shown text comes from the view model's errorMessage and is passed to
        // the login message, not to the generic error.
        showLoginMessage(viewModel.errorMessage)
    }

    private fun hideProgress(binding: FragmentOnBoardingBinding) = with(binding) {
        button.hideLoading()
    }

    companion object {

        /**
         * The caller's requestKey is stored under REQUEST_KEY alongside the fixed resource ids for
         * the title, image, steps and button label and color.
         */
        fun newInstance(requestKey: String) = WalletOnBoardingFragment().apply {
            arguments = Bundle().apply {
                putInt("SCREEN_TITLE", R.string.wallet_toolbar_title)
                putInt("IMAGE", R.drawable.pp_credit)
                putInt("ON_BOARDING_TITLE", R.string.wallet_on_boarding_title)
                putParcelableArrayList("ON_BOARDING_STEPS", arrayListOf(
                    OnboardingStepData(R.drawable.parcours_wallet_withdrawal, R.string.wallet_on_boarding_text_1),
                    OnboardingStepData(R.drawable.parcours_wallet_euro, R.string.wallet_on_boarding_text_2),
                    OnboardingStepData(R.drawable.parcours_wallet_cb_plus, R.string.wallet_on_boarding_text_3),
                    OnboardingStepData(R.drawable.parcours_wallet_identification, R.string.wallet_on_boarding_text4)
                ))
                putInt("POSITIVE_BUTTON_LABEL", R.string.wallet_on_boarding_positive_button_label)
                putInt("POSITIVE_BUTTON_COLOR", R.color.night_rider)
                putString("TAG_SCREEN_NAME", "onboarding_e-wallet")
                putString("REQUEST_KEY", requestKey)
            }
        }
    }
}
