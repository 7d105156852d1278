package com.belnolin.buyerapp.feature.messaging.view.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ToolbarFragment
import com.belnolin.buyerapp.databinding.FragmentReportUserBinding
import com.belnolin.buyerapp.feature.messaging.model.ReportReason

/**
 * The last step of a report: the user describes what happened, for the reason picked on the previous
 * screen. Sending hands the reason and the text back to the target (the conversation details, which
 * sends the report) with request code 1, and closes this screen and the reasons screen.
 */
class ReportUserFragment : ToolbarFragment<FragmentReportUserBinding>() {

    companion object {
        const val EXTRA_REASON = "reason"
        const val EXTRA_DESCRIPTION = "description"

        fun newInstance(reason: ReportReason) = ReportUserFragment().apply {
            arguments = Bundle().apply { putParcelable(EXTRA_REASON, reason) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return initBinding(FragmentReportUserBinding.inflate(inflater), ReportUserFragment::class.java.name)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar(view)
        val reason = arguments?.getParcelable<ReportReason>(EXTRA_REASON)
        requireBinding {
            titleText.text = reason?.label(requireContext())
            submitButton.setOnClickListener {
                val description = inputText.text?.toString()?.trim().orEmpty()
                if (description.isEmpty()) {
                    inputLayout.error = getString(R.string.report_user_description_missing)
                    return@setOnClickListener
                }
                inputLayout.error = null
                val data = Intent().putExtra(EXTRA_REASON, reason).putExtra(EXTRA_DESCRIPTION, description)
                targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, data)
                navigationManager.popFragment()
                navigationManager.popFragment()
            }
        }
    }

    override fun getToolbarTitle(): String = getString(R.string.report_user_title)
}
