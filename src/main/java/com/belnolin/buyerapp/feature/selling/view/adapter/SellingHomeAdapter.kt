/*
 * Shows the sell tab's cards from pairs of card type and card data. The type's ordinal is the view
 * type. onCreateViewHolder reads the enum entry back to make the matching holder, and
 * onBindViewHolder casts the data to that holder's card class.
 */
package com.belnolin.buyerapp.feature.selling.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemReinsuranceCardBinding
import com.belnolin.buyerapp.databinding.ItemStrapiEventCardBinding
import com.belnolin.buyerapp.feature.selling.model.ReinsuranceCard
import com.belnolin.buyerapp.feature.selling.model.StrapiEventCard
import com.belnolin.buyerapp.feature.selling.view.holder.ReinsuranceCardViewHolder
import com.belnolin.buyerapp.feature.selling.view.holder.StrapiEventCardViewHolder
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingHomeTypeEnum

/**
 * The cards of the sell tab: the CMS event cards, or the reinsurance cards when there are none.
 */
class SellingHomeAdapter(private var items: List<Pair<SellingHomeTypeEnum, Any>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Swaps in the list as given and sends no change notification.
     */
    fun updateItems(newItems: List<Pair<SellingHomeTypeEnum, Any>>) {
        items = newItems
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].first.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // This when has no else branch, so every SellingHomeTypeEnum entry has a holder here.
        return when (SellingHomeTypeEnum.entries[viewType]) {
            SellingHomeTypeEnum.STRAPI_EVENT_CARD ->
                StrapiEventCardViewHolder(ItemStrapiEventCardBinding.inflate(inflater, parent, false))
            SellingHomeTypeEnum.REINSURANCE_CARD ->
                ReinsuranceCardViewHolder(ItemReinsuranceCardBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Data of the wrong class for its card type throws on the cast.
        val data = items[position].second
        when (holder) {
            is StrapiEventCardViewHolder -> holder.bind(data as StrapiEventCard)
            is ReinsuranceCardViewHolder -> holder.bindCard(data as ReinsuranceCard)
        }
    }
}
