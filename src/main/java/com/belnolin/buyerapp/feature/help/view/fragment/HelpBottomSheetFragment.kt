package com.belnolin.buyerapp.feature.help.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.databinding.FragmentHelpBottomSheetBinding
import com.belnolin.buyerapp.util.PMConstants

/**
 * The help sheet of the account tab for a user who can reach the support (NavigationManager.Account
 * .openHelp): the help centre (the help pages in the Zendesk sheet) or contacting the support (the
 * contact page).
 */
class HelpBottomSheetFragment : PMBottomSheetFragment<FragmentHelpBottomSheetBinding>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentHelpBottomSheetBinding.inflate(inflater, container, false), TAG)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding {
            headerText.text = getString(R.string.need_help_label)
            firstSectionText.text = getString(R.string.help_center_title)
            secondSectionText.text = getString(R.string.contact_help_label)
            closeIcon.setOnClickListener { dismiss() }
            firstSection.setOnClickListener {
                dismiss()
                navigationManager?.getWeb()?.showZendeskSheet(PMConstants.siteUrl + HELP_CENTER_PATH, "aide")
            }
            secondSection.setOnClickListener {
                dismiss()
                navigationManager?.getWeb()?.openGenericWebFragment(PMConstants.siteUrl + CONTACT_PATH, title = getString(R.string.contact_help_label))
            }
        }
    }

    companion object {
        val TAG: String = HelpBottomSheetFragment::class.java.name
        private const val HELP_CENTER_PATH = "/help"
        private const val CONTACT_PATH = "/help/contact"

        fun getInstance() = HelpBottomSheetFragment()
    }
}
