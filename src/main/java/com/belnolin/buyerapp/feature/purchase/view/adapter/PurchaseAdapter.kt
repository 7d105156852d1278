/*
 * Lays out a flat list of typed pairs: the enum half picks the row's layout through its ordinal,
 * and the second half is the value bound into it. A HEADER pair must carry a PurchaseCart and a
 * VALUE pair a PurchaseItem; every other type becomes a static loader row that binds nothing. The
 * list is a public var, so whoever changes it must also notify the adapter.
 */
package com.belnolin.buyerapp.feature.purchase.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.ItemLoaderListBinding
import com.belnolin.buyerapp.databinding.ItemPurchaseBinding
import com.belnolin.buyerapp.databinding.ItemPurchaseCartBinding
import com.belnolin.buyerapp.feature.purchase.model.PurchaseCart
import com.belnolin.buyerapp.feature.purchase.view.holder.PurchaseCartViewHolder
import com.belnolin.buyerapp.feature.purchase.view.holder.PurchaseItemViewHolder
import com.belnolin.buyerapp.repository.webservice.model.purchase.PurchaseItem
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum

/**
 * The purchases: a header per cart, a row per item, and the loader that ends a page.
 */
class PurchaseAdapter(
    var items: MutableList<Pair<ListViewAdapterItemTypeEnum, Any?>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    /**
     * The ordinal is the view type, which is why onCreateViewHolder compares against ordinals.
     */
    override fun getItemViewType(position: Int): Int = items[position].first.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            ListViewAdapterItemTypeEnum.HEADER.ordinal -> PurchaseCartViewHolder(ItemPurchaseCartBinding.inflate(inflater, parent, false))
            ListViewAdapterItemTypeEnum.VALUE.ordinal -> PurchaseItemViewHolder(ItemPurchaseBinding.inflate(inflater, parent, false))
            else -> StaticViewHolder(ItemLoaderListBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A value of the wrong class for its row type makes the casts below throw
        // ClassCastException.
        val value = items[position].second
        when (holder) {
            is PurchaseCartViewHolder -> holder.bind(value as PurchaseCart)
            is PurchaseItemViewHolder -> holder.bindItem(value as PurchaseItem)
        }
    }
}
