package com.belnolin.buyerapp.feature.filter.view.holder

import android.graphics.Typeface
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemDistanceLabelBinding
import com.belnolin.buyerapp.feature.filter.view.event.DistanceLabelClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * One distance choice; the chosen one is shown in bold. A tap posts [DistanceLabelClickEvent].
 */
class DistanceFilterViewHolder(private val binding: ItemDistanceLabelBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: Pair<String, Boolean>) {
        binding.root.text = item.first
        binding.root.setTypeface(null, if (item.second) Typeface.BOLD else Typeface.NORMAL)
        binding.root.isSelected = item.second
        binding.root.setOnClickListener { PMRxBusHelper.postEvent(DistanceLabelClickEvent(item.first)) }
    }
}
