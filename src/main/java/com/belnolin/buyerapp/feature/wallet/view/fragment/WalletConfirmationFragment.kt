/*
 * Adapts the shared ConfirmationFragment for the wallet. newInstance picks the message pair for an
 * enabled or deactivated wallet, adds the common action label, and records whether the flow came
 * from TFA. Once the view exists, the fragment logs an analytics screen view. Its navigateToWallet
 * override goes to WalletFragment through popAndPushFragment.
 */
package com.belnolin.buyerapp.feature.wallet.view.fragment

import android.os.Bundle
import android.view.View
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ConfirmationFragment
import com.belnolin.buyerapp.tracking.GTMHelper

class WalletConfirmationFragment : ConfirmationFragment() {

    private fun logScreenView() {
        // Without a context, the event is skipped silently.
        val context = context ?: return
        // Missing arguments count as false, so the screen is logged as confirmation-pmv unless
        // newInstance got isFromTfa true.
        val isFromTfa = arguments?.getBoolean("IS_FROM_TFA") == true
        val screenName = if (isFromTfa) "tfa-confirmation-pmv" else "confirmation-pmv"
        val screenBundle = GTMHelper.getScreenBundle()
        screenBundle.putString("screen", screenName)
        GTMHelper.logEvent(
            context,
            "affichage",
            screenBundle
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logScreenView()
    }

    override fun navigateToWallet() {
        navigationManager.popAndPushFragment(
            WalletFragment.getInstance()
        )
    }

    companion object {

        fun newInstance(isEnabled: Boolean, isFromTfa: Boolean): WalletConfirmationFragment {
            val fragment = WalletConfirmationFragment()
            val args = Bundle()
            // For example, isEnabled false stores the deactivated text and subtext under the same
            // two keys, so ConfirmationFragment reads the same keys in both cases.
            if (isEnabled) {
                args.putInt("MAIN_TEXT_KEY", R.string.wallet_confirmation_text)
                args.putInt(
                    "SECONDARY_TEXT_KEY",
                    R.string.wallet_confirmation_subtext
                )
            } else {
                args.putInt(
                    "MAIN_TEXT_KEY",
                    R.string.wallet_confirmation_deactivated_text
                )
                args.putInt(
                    "SECONDARY_TEXT_KEY",
                    R.string.wallet_confirmation_deactivated_subtext
                )
            }
            args.putInt(
                "ACTION_LABEL_KEY",
                R.string.wallet_confirmation_action_label
            )
            // HIDE_BOTTOM_BAR is always true here. IS_FROM_TFA is read back by logScreenView to
            // choose the screen name.
            args.putBoolean(
                "HIDE_BOTTOM_BAR",
                true
            )
            args.putBoolean(
                "IS_FROM_TFA",
                isFromTfa
            )
            fragment.arguments = args
            return fragment
        }
    }
}
