package com.belnolin.buyerapp.feature.buysearch.view.holder

import android.text.SpannableString
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemAlternativeResultsBinding
import com.belnolin.buyerapp.extension.setBold
import com.belnolin.buyerapp.extension.setUnderline
import com.belnolin.buyerapp.feature.buysearch.model.SuggestedKeyword
import com.belnolin.buyerapp.feature.buysearch.view.event.SuggestedKeywordClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

class SuggestedKeywordViewHolder(
        private val binding: ItemAlternativeResultsBinding
) : RecyclerView.ViewHolder(binding.root) {

    init {
        itemView.setOnClickListener { onItemClick(it) }
    }

    private fun onItemClick(source: View) {
        // The event carries no keyword; whoever handles it must already know the suggestion.
        PMRxBusHelper.postEvent(SuggestedKeywordClickEvent())
    }

    fun bind(keywords: SuggestedKeyword) {

        // The format string receives both keywords, which are then located again in the result so
        // spans can be placed.
        val spannableString = SpannableString(itemView.context.getString(R.string.product_not_found_and_suggestion, keywords.originalKeyword, keywords.suggestedKeyword))

        // indexOf takes the first match. With original "tv" and suggested "tv set", the underline
        // search starts after the original keyword and only falls back to the whole text when the
        // suggested phrase is not found there.
        var indexOfKeyword = spannableString.indexOf(keywords.originalKeyword)
        spannableString.setBold(indexOfKeyword, indexOfKeyword + keywords.originalKeyword.length)

        indexOfKeyword = spannableString.indexOf(keywords.suggestedKeyword, indexOfKeyword + keywords.originalKeyword.length)
                .takeIf { it >= 0 } ?: spannableString.indexOf(keywords.suggestedKeyword)
        spannableString.setUnderline(indexOfKeyword, indexOfKeyword + keywords.suggestedKeyword.length)

        binding.text.text = spannableString
        // Made visible on every bind.
        binding.root.visibility = View.VISIBLE
    }
}
