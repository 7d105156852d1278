/*
 * Lists a sale's adverts under an optional title. Items pair a ListViewAdapterItemTypeEnum with a
 * payload. HEADER rows become a TextView built in code and bound to a string resource id. Every
 * other type becomes a SalesDetailsAdvertItemViewHolder bound to its AdvertSelectionData.
 */
package com.belnolin.buyerapp.feature.sales.salesdetails.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSalesDetailsAdvertItemBinding
import com.belnolin.buyerapp.feature.sales.salesdetails.model.AdvertSelectionData
import com.belnolin.buyerapp.feature.sales.salesdetails.view.holder.SalesDetailsAdvertItemViewHolder
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum

/**
 * The adverts of a sale to choose from: a HEADER row with its title (a string resource), then one
 * VALUE row per AdvertSelectionData.
 */
class SalesDetailsAdvertSelectionAdapter(val items: MutableList<Pair<ListViewAdapterItemTypeEnum, Any?>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The TextView is kept as a typed field, so onBindViewHolder can set the text without a cast.
     */
    private class HeaderViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun getItemViewType(position: Int) = items[position].first.ordinal

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ListViewAdapterItemTypeEnum.HEADER.ordinal) {
            val padding = parent.resources.getDimensionPixelSize(R.dimen.spacing_loose)
            HeaderViewHolder(TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                setPadding(padding, padding, padding, padding)
                // TextViewCompat applies the Material Title text style to the header.
                TextViewCompat.setTextAppearance(this, android.R.style.TextAppearance_Material_Title)
            })
        } else {
            SalesDetailsAdvertItemViewHolder(ItemSalesDetailsAdvertItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position].second
        // A header payload that is not an Int, null included, leaves the text as it was. An advert
        // payload that is not AdvertSelectionData makes the cast throw.
        when (holder) {
            is HeaderViewHolder -> (data as? Int)?.let { holder.textView.setText(it) }
            is SalesDetailsAdvertItemViewHolder -> holder.bind(data as AdvertSelectionData)
        }
    }
}
