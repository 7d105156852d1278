/*
 * Turns a list of (row kind, payload) pairs into RecyclerView rows. The kind's ordinal is the view
 * type, creation maps it back to a holder class, and binding casts the payload to what that holder
 * takes. Search, filter and sale rows are bound, while the no-result row stays static.
 */
package com.belnolin.buyerapp.feature.sales.ongoingsales.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.ItemOnGoingProductBinding
import com.belnolin.buyerapp.databinding.ItemOnGoingSalesFilterBinding
import com.belnolin.buyerapp.databinding.ItemOnGoingSalesNoResultBinding
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.OnGoingSalesParcel
import com.belnolin.buyerapp.feature.sales.ongoingsales.model.SearchData
import com.belnolin.buyerapp.feature.sales.ongoingsales.view.holder.OnGoingSaleViewHolder
import com.belnolin.buyerapp.feature.sales.ongoingsales.view.holder.SalesFiltersViewHolder
import com.belnolin.buyerapp.feature.sales.ongoingsales.view.holder.SalesSearchViewHolder
import com.belnolin.buyerapp.feature.sales.ongoingsales.viewmodel.OnGoingSalesItemTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.sales.SaleStatusEnum
import com.belnolin.buyerapp.uicomponent.chip.model.FilterData

/**
 * The rows of the ongoing sales: the search row (SearchData), the status chips (a list of
 * FilterData), the no-result row, and the sales (an OnGoingSalesParcel with its status).
 */
class OnGoingSalesAdapter(private var items: List<Pair<OnGoingSalesItemTypeEnum, Any?>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only swaps the list. The caller has to notify the adapter afterwards, or RecyclerView keeps
     * working from the old counts and positions.
     */
    fun updateItems(items: List<Pair<OnGoingSalesItemTypeEnum, Any?>>) {
        this.items = items
    }

    /**
     * The enum's ordinal is the view type; for example, FILTERS gives 1, which onCreateViewHolder
     * maps back through entries.
     */
    override fun getItemViewType(position: Int) = items[position].first.ordinal

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (OnGoingSalesItemTypeEnum.entries[viewType]) {
            // The search row is a plain EditText built in code, set to full width because it has
            // no layout file.
            OnGoingSalesItemTypeEnum.SEARCH -> SalesSearchViewHolder(EditText(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            })
            OnGoingSalesItemTypeEnum.FILTERS -> SalesFiltersViewHolder(ItemOnGoingSalesFilterBinding.inflate(inflater, parent, false))
            OnGoingSalesItemTypeEnum.NO_RESULT -> StaticViewHolder(ItemOnGoingSalesNoResultBinding.inflate(inflater, parent, false))
            OnGoingSalesItemTypeEnum.SALE -> OnGoingSaleViewHolder(ItemOnGoingProductBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * Each payload has to match its row kind: SEARCH takes a SearchData, FILTERS a
     * List<FilterData>, and SALE a Pair of parcel and status. A payload of the wrong type throws
     * ClassCastException, while list element types go unchecked. StaticViewHolder matches no
     * branch, so NO_RESULT rows are left as inflated.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position].second
        when (holder) {
            is SalesSearchViewHolder -> holder.bind(data as SearchData)
            is SalesFiltersViewHolder -> holder.bind(data as List<FilterData>)
            is OnGoingSaleViewHolder -> holder.bind(data as Pair<OnGoingSalesParcel, SaleStatusEnum>)
        }
    }
}
