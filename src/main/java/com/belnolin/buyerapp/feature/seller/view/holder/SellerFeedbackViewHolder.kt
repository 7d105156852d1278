/*
 * Fills one feedback row from a SellerFeedbackRating. Author, date and comment are shown as given,
 * and the note uses the same average-score string as the feedback header.
 */
package com.belnolin.buyerapp.feature.seller.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSellerFeedbackBinding
import com.belnolin.buyerapp.repository.webservice.model.seller.SellerFeedbackRating

/**
 * One feedback left to the seller: its author, date, note and comment.
 */
class SellerFeedbackViewHolder(private val binding: ItemSellerFeedbackBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(rating: SellerFeedbackRating) {
        binding.feedbackAuthor.text = rating.author
        binding.feedbackDate.text = rating.date
        binding.feedbackComment.text = rating.comment
        // A null note sets null text, which clears whatever a recycled row showed before.
        binding.feedbackNote.text = rating.note?.let {
            itemView.context.getString(R.string.seller_average_score, it.toString())
        }
    }
}
