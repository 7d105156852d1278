package com.belnolin.buyerapp.feature.review.view.fragment

import android.os.Bundle
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.fragment.ConfirmationFragment

/**
 * Shown once a review is sent: its action goes back to the product page it was written from (the
 * screen tagged [getInstance]'s tag), or pops this screen.
 */
class ReviewPublicationConfirmationFragment : ConfirmationFragment() {

    companion object {
        fun getInstance(targetTag: String?) = ReviewPublicationConfirmationFragment().apply {
            arguments = Bundle().apply {
                putInt("MAIN_TEXT_KEY", R.string.review_publication_confirmation_main)
                putInt("SECONDARY_TEXT_KEY", R.string.review_publication_confirmation_secondary)
                putInt("ACTION_LABEL_KEY", R.string.review_publication_confirmation_action)
                putString("TAG_NAME_KEY", targetTag)
            }
        }
    }
}
