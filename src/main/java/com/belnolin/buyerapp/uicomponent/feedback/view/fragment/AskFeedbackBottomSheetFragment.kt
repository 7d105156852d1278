/*
 * Bottom sheet asking the user for an app review. onViewCreated records the prompt under the
 * "app_review" key before any tap. It then fills the texts and wires the button to launch the
 * in-app review and close the sheet.
 */
package com.belnolin.buyerapp.uicomponent.feedback.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.PMBottomSheetFragment
import com.belnolin.buyerapp.databinding.FragmentAskFeedbackBottomsheetBinding
import com.belnolin.buyerapp.extension.requestInAppReview
import com.belnolin.buyerapp.repository.preferences.FeedbackPreferences

/**
 * Asks the user for a review of the app (NavigationManager.Club.openAskFeedback): the button
 * starts the store's in-app review; the sheet is recorded as shown, so it is not offered again.
 */
class AskFeedbackBottomSheetFragment : PMBottomSheetFragment<FragmentAskFeedbackBottomsheetBinding>() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        initBinding(FragmentAskFeedbackBottomsheetBinding.inflate(inflater, container, false), TAG)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The prompt is recorded on display, so closing the sheet without tapping still counts as
        // prompted.
        FeedbackPreferences.markPrompted(FEEDBACK)
        requireBinding {
            title.text = getString(R.string.ask_feedback_title)
            messageText.text = getString(R.string.ask_feedback_text)
            button.text = getString(R.string.ask_feedback_button)
            button.setOnClickListener {
                // If the fragment has no activity, the review request is skipped, but the sheet
                // still dismisses.
                activity?.requestInAppReview()
                dismiss()
            }
        }
    }

    companion object {
        val TAG: String = AskFeedbackBottomSheetFragment::class.java.name
        /**
         * Key under which FeedbackPreferences records that this prompt was shown.
         */
        private const val FEEDBACK = "app_review"

        fun getInstance() = AskFeedbackBottomSheetFragment()
    }
}
