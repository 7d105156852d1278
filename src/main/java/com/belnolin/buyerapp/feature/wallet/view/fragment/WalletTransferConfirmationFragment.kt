/*
 * Shows the confirmation screen after a wallet transfer. newInstance packs the amount, text
 * resources and the isFromTfa flag into the arguments, and onCreate turns the amount and flag into
 * a view model. onViewCreated uses that view model to put the formatted amount into the message
 * and to log a screen view.
 */
package com.belnolin.buyerapp.feature.wallet.view.fragment

import android.os.Bundle
import android.view.View

import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ConfirmationFragment
import com.belnolin.buyerapp.feature.wallet.viewmodel.WalletTransferConfirmationViewModel
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PopFragmentUtils

// Wallet transfer confirmation screen
class WalletTransferConfirmationFragment : ConfirmationFragment() {
    companion object {
        private val TAG: String = WalletTransferConfirmationFragment::class.java.name

        fun newInstance(amount: Double?, isFromTfa: Boolean): WalletTransferConfirmationFragment {
            return WalletTransferConfirmationFragment().apply {
                arguments = Bundle().apply {
                    // A null amount becomes 0.0, which showAmount treats as no amount, so the
                    // default message stays.
                    putDouble("AMOUNT_KEY", amount ?: 0.0)
                    putInt("MAIN_TEXT_KEY", R.string.wallet_transfer_confirmation_main)
                    putInt("SECONDARY_TEXT_KEY", R.string.wallet_transfer_confirmation_secondary)
                    putInt("ACTION_LABEL_KEY", R.string.back_to_wallet_button)
                    // Both flags come from isFromTfa, so the bottom bar is hidden exactly when the
                    // screen is opened with isFromTfa set.
                    putBoolean("HIDE_BOTTOM_BAR", isFromTfa)
                    putBoolean("IS_FROM_TFA", isFromTfa)
                }
            }
        }
    }

    private lateinit var viewModel: WalletTransferConfirmationViewModel

    private fun showAmount() {
        // Only positive amounts replace the message text.
        if (viewModel.getAmount() > 0.0) {
            messageView?.text = getString(R.string.wallet_message_text_transfer_money, NumberUtils.formatWithTwoDecimals(viewModel.getAmount(), true))
        }
    }

    private fun trackScreen() {
        context?.let {
            // The screen name sent with the affichage event depends only on getEligible: true logs
            // tfa-iban-success and false logs pmv-reversement-success.
            val button = if (viewModel.getEligible()) "tfa-iban-success" else "pmv-reversement-success"
            val bundle = GTMHelper.getScreenBundle()
            bundle.putString("screen", button)
            GTMHelper.logEvent(it, "affichage", bundle)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Adds the tag of the WalletFragment entry found through navigationManager to the
        // arguments under TAG_NAME_KEY, next to the keys set by newInstance.
        arguments?.putString(
            "TAG_NAME_KEY",
            PopFragmentUtils.findFragmentTag(
                navigationManager,
                WalletFragment.getTagName()
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The defaults mirror newInstance, so missing arguments give amount 0.0 and isFromTfa
        // false. The view model must exist before onViewCreated calls showAmount and trackScreen.
        viewModel = WalletTransferConfirmationViewModel(
            arguments?.getDouble("AMOUNT_KEY") ?: 0.0,
            arguments?.getBoolean("IS_FROM_TFA", false) ?: false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showAmount()
        trackScreen()
    }
}
