/*
 * Turns a fixed list of (type, payload) pairs into rows. HEADER pairs carry a string resource id,
 * and any other type is bound as a card row. A card's corner position is worked out at bind time
 * from where the VALUE items sit in the list. isEditable and pendingIndex are handed to each card
 * row when it is bound; changing them does not refresh rows on its own.
 */
package com.belnolin.buyerapp.feature.paymentmethods.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemPaymentMethodsCardBinding
import com.belnolin.buyerapp.databinding.ItemPaymentMethodsHeaderBinding
import com.belnolin.buyerapp.feature.paymentmethods.model.CardPositionEnum
import com.belnolin.buyerapp.feature.paymentmethods.view.holder.PaymentMethodsCardViewHolder
import com.belnolin.buyerapp.repository.webservice.model.partner.CreditCard
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum

/**
 * The saved cards: the header (a string resource) then one row per card, whose corners follow
 * its place among the cards. pendingIndex is the row whose favourite change is on its way.
 */
class PaymentMethodsAdapter(
    private val items: List<Pair<ListViewAdapterItemTypeEnum, Any?>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var isEditable = false
    var pendingIndex: Int? = null

    private class HeaderViewHolder(val binding: ItemPaymentMethodsHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * The enum ordinal is the view type, which is why onCreateViewHolder compares against
     * HEADER.ordinal.
     */
    override fun getItemViewType(position: Int) = items[position].first.ordinal

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == ListViewAdapterItemTypeEnum.HEADER.ordinal) {
            HeaderViewHolder(ItemPaymentMethodsHeaderBinding.inflate(inflater, parent, false))
        } else {
            PaymentMethodsCardViewHolder(ItemPaymentMethodsCardBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> (items[position].second as? Int)?.let { holder.binding.text.setText(it) }
            is PaymentMethodsCardViewHolder -> {
                // Recomputed for each bound card row by scanning all items. For example, types
                // HEADER, VALUE, VALUE, VALUE give indexes 1, 2, 3: position 1 is FIRST, 3 is LAST
                // and 2 is MIDDLE. A list with one VALUE makes that row SINGLE.
                val cardIndexes = items.indices.filter { items[it].first == ListViewAdapterItemTypeEnum.VALUE }
                val cardPosition = when {
                    cardIndexes.size == 1 -> CardPositionEnum.SINGLE
                    position == cardIndexes.first() -> CardPositionEnum.FIRST
                    position == cardIndexes.last() -> CardPositionEnum.LAST
                    else -> CardPositionEnum.MIDDLE
                }
                // The payload is cast without a check, so each non-header row must carry a
                // CreditCard.
                holder.bind(items[position].second as CreditCard, cardPosition, pendingIndex, isEditable)
            }
        }
    }
}
