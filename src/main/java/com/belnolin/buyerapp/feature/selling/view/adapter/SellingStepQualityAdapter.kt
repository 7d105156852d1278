/*
 * Lists SellingStepQualityData entries with a single view type, one
 * CompleteSellingQualityViewHolder per entry. bindQuality fills each row from its entry.
 */
package com.belnolin.buyerapp.feature.selling.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemSellingQualityBinding
import com.belnolin.buyerapp.feature.selling.model.SellingStepQualityData
import com.belnolin.buyerapp.feature.selling.view.holder.CompleteSellingQualityViewHolder

/**
 * The conditions of the condition step, one radio row each.
 */
class SellingStepQualityAdapter(private var items: List<SellingStepQualityData>) :
    RecyclerView.Adapter<CompleteSellingQualityViewHolder>() {

    /**
     * Swaps the list reference; positions are read from the new list at the next bind.
     */
    fun updateItems(newItems: List<SellingStepQualityData>) {
        items = newItems
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CompleteSellingQualityViewHolder(
        ItemSellingQualityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: CompleteSellingQualityViewHolder, position: Int) =
        holder.bindQuality(items[position])

    override fun getItemCount() = items.size
}
