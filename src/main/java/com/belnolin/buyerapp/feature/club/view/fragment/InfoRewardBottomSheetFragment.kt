/*
 * Shows a full-height bottom sheet that explains one of two reward kinds, gift card or refund,
 * chosen by a flag in the fragment arguments. newInstance packs the flag and an optional amount
 * into the arguments, and onCreateDialog supplies a CustomBottomSheetDialog. onViewCreated then
 * stretches that dialog to full height and fills the binding through bindContent. bindContent
 * picks the texts, icon, button state and tracked screen name for each branch, and wires the close
 * icon in both. Only the refund branch gives the button a click action, which opens a web view
 * through webManager.
 */
package com.belnolin.buyerapp.feature.club.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.common.view.CustomBottomSheetDialog
import com.belnolin.buyerapp.databinding.FragmentInfoRewardBottomsheetBinding
import com.belnolin.buyerapp.extension.setSuperscript
import com.belnolin.buyerapp.tracking.GTMHelper
import com.belnolin.buyerapp.util.NumberUtils

class InfoRewardBottomSheetFragment : PMBottomSheetFragment<FragmentInfoRewardBottomsheetBinding>() {

    companion object {
        val TAG: String = InfoRewardBottomSheetFragment::class.java.name

        /**
         * A null amountReward writes no AMOUNT_REWARD key, so bindContent later reads 0.0 for it
         * and hides the amount row.
         */
        fun newInstance(isGiftCardType: Boolean, amountReward: Double?): InfoRewardBottomSheetFragment {
            return InfoRewardBottomSheetFragment().apply {
                val args = Bundle()
                args.putBoolean("IS_GIFT_CARD_TYPE", isGiftCardType)
                amountReward?.let {
                    args.putDouble("AMOUNT_REWARD", it)
                }
                arguments = args
            }
        }
    }

    /**
     * The cast holds only because onCreateDialog returns a CustomBottomSheetDialog; a ratio of 1f
     * asks for the full available height.
     */
    private fun expandDialog() {
        (dialog as CustomBottomSheetDialog).setHeightRatio(1f)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return CustomBottomSheetDialog(requireContext(), R.style.FullHeightBottomSheetTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return initBinding(
            FragmentInfoRewardBottomsheetBinding.inflate(inflater),
            InfoRewardBottomSheetFragment::class.java.name
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Expanding before binding relies on the dialog already existing, which it does once
        // onCreateDialog has run.
        expandDialog()
        setupBinding()
    }

    private fun setupBinding() {
        requireBinding {
            bindContent(this)
        }
    }

    private fun bindContent(binding: FragmentInfoRewardBottomsheetBinding) {
        // getBoolean returns false for a missing key, so the refund layout is the default.
        val isGiftCardType = arguments?.getBoolean("IS_GIFT_CARD_TYPE") ?: false
        if (isGiftCardType) {
            binding.secondTitle.setText(getString(R.string.club_dialog_modale_carte_cadeau_title))
            binding.thirdIcon.setImageResource(R.drawable.ic_credit_card)
            binding.firstDescription.setText(getString(R.string.club_dialog_modale_carte_cadeau_first_detail))
            binding.thirdTitle.setText(getString(R.string.club_dialog_modale_carte_cadeau_third_detail))
            binding.fourthDescription.setText(getString(R.string.club_dialog_modale_carte_cadeau_seventh_detail))
            binding.fourthTitle.setText(getString(R.string.club_dialog_modale_carte_cadeau_fifth_detail))
            // The amount row is used only in the refund case.
            binding.fifthRow.visibility = View.GONE

            binding.actionButton.apply {
                // The gift card button is shown disabled and gets no click listener.
                isEnabled = false
                text = getString(R.string.club_dialog_modale_carte_cadeau_btn)
            }
            trackScreen("modale-carte-cadeau")
        } else {
            binding.secondTitle.setText(getString(R.string.club_dialog_modale_remboursement_title))
            binding.thirdIcon.setImageResource(R.drawable.ic_pig_credit_card)
            binding.firstDescription.setText(getString(R.string.club_dialog_modale_remboursement_first_detail))
            binding.thirdTitle.setText(getString(R.string.club_dialog_modale_remboursement_third_detail))
            binding.fourthDescription.setText(getString(R.string.club_dialog_modale_remboursement_seventh_detail))
            binding.fourthTitle.setText(getString(R.string.club_dialog_modale_remboursement_fifth_detail))

            // getDouble returns 0.0 when the key was never written, so a null amount ends in the
            // hidden-row branch.
            val amountReward = arguments?.getDouble("AMOUNT_REWARD") ?: 0.0
            if (amountReward > 0f) {
                binding.fifthRow.visibility = View.VISIBLE
                val priceText = NumberUtils.formatPrice(arguments?.getDouble("AMOUNT_REWARD"), true)
                val spannable = SpannableString(priceText)
                // Only the last character of the formatted price is superscripted; for a
                // 7-character text the span covers index 6 up to 7.
                spannable.setSuperscript(priceText.length - 1, priceText.length)
                binding.firstTitle.text = spannable
            } else {
                binding.fifthRow.visibility = View.GONE
            }

            binding.actionButton.apply {
                isEnabled = true
                text = getString(R.string.club_dialog_modale_remboursement_btn)
                setOnClickListener(::onRakutenDealsClick)
            }
            trackScreen("modale-acheter-sur-rakuten")
        }
        // The close action and the accessibility descriptions below are set the same way in both
        // branches.
        binding.secondIcon.setOnClickListener(::onCloseClick)

        binding.secondDescription.contentDescription =
            getString(R.string.club_dialog_modale_remboursement_second_detail_content_description)
        binding.fourthText.contentDescription =
            getString(R.string.club_dialog_modale_remboursement_sixth_detail_content_description)
        binding.thirdDescription.contentDescription =
            getString(R.string.club_dialog_modale_remboursement_fourth_detail_content_description)
    }

    private fun onRakutenDealsClick(view: View){
        // The call is skipped when there is no webManager.
        webManager?.startWebView(
            "/event/rakuten-deals",
            isOverride = false,
            null
        )
    }

    private fun onCloseClick(view: View){
        dismiss()
    }

    /**
     * Nothing is logged once the fragment is detached, because context is then null; the event
     * name stays fixed and only the screen value changes.
     */
    private fun trackScreen(eventName: String) {
        context?.let { context ->
            GTMHelper.logEvent(context, "affichage", GTMHelper.getScreenBundle().apply {
                putString("screen", eventName)
            })
        }
    }
}
