package com.belnolin.buyerapp.feature.seller.view.holder

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.LoaderBinding

/**
 * The loader at the end of the feedback list. While the first page loads it fills the space left
 * under the seller's header ([remainingSpace], in pixels); otherwise it takes its own height.
 */
class FeedbackLoaderViewHolder(private val binding: LoaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(remainingSpace: Int?) {
        binding.root.layoutParams = (binding.root.layoutParams ?: RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )).apply { height = remainingSpace ?: ViewGroup.LayoutParams.WRAP_CONTENT }
    }
}
