/*
 * Feeds a fixed list of warranty description items into a RecyclerView. Each row is a
 * WarrantyDetailViewHolder built from an inflated ItemWarrantyDetailBinding, and it is filled by
 * handing the item at that position to the holder's bind.
 */
package com.belnolin.buyerapp.feature.warranty.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemWarrantyDetailBinding
import com.belnolin.buyerapp.feature.warranty.view.holder.WarrantyDetailViewHolder
import com.belnolin.buyerapp.repository.webservice.model.warranty.DescriptionDetailsItem

internal class WarrantyDetailsBottomSheetAdapter(private val items: List<DescriptionDetailsItem>) :
    RecyclerView.Adapter<WarrantyDetailViewHolder>() {
    override fun getItemCount(): Int = items.size

    fun getItem(position: Int): DescriptionDetailsItem = items[position]

    override fun onBindViewHolder(holder: WarrantyDetailViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * The row is inflated with attachToRoot false so that RecyclerView attaches it itself;
     * viewType is ignored because every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WarrantyDetailViewHolder(
        ItemWarrantyDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )
}
