package com.belnolin.buyerapp.feature.seller.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.LoaderBinding

/**
 * The loader at the end of the feedback list, shown while a page ([loadingPage]) is loading.
 */
class FeedbackLoaderViewHolder(private val binding: LoaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(loadingPage: Int?) {
        binding.loader.visibility = if (loadingPage != null) View.VISIBLE else View.GONE
    }
}
