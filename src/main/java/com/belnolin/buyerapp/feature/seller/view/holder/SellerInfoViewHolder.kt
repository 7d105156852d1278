/*
 * Shows the seller header row. bind writes the seller's login and description and hides the
 * description when it is null or blank. The legal notice link, wired once in init, posts an event
 * that carries no seller data.
 */
package com.belnolin.buyerapp.feature.seller.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemSellerDetailHeaderBinding
import com.belnolin.buyerapp.feature.seller.view.event.LegalNoticeClickEvent
import com.belnolin.buyerapp.repository.webservice.model.search.SearchSellerHeader
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The seller's name and description on top of the seller page; the legal notice link posts
 * [LegalNoticeClickEvent].
 */
class SellerInfoViewHolder(private val binding: ItemSellerDetailHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        binding.sellerLegalNotice.setOnClickListener { PMRxBusHelper.postEvent(LegalNoticeClickEvent()) }
    }

    fun bind(header: SearchSellerHeader) {
        val seller = header.seller
        binding.sellerLogin.text = seller?.login
        binding.sellerDescription.text = seller?.description
        // Visibility is set both ways on every bind, so a recycled row never keeps the previous
        // seller's state.
        binding.sellerDescription.visibility = if (seller?.description.isNullOrBlank()) View.GONE else View.VISIBLE
    }
}
