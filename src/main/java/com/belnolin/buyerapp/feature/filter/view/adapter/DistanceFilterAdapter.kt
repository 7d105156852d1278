/*
 * Feeds distance labels into a RecyclerView. The adapter keeps no list of its own: it reads the
 * row count and each row's item from the shared view model on every call, so count and itemAt must
 * agree.
 */
package com.belnolin.buyerapp.feature.filter.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemDistanceLabelBinding
import com.belnolin.buyerapp.feature.filter.view.holder.DistanceFilterViewHolder
import com.belnolin.buyerapp.feature.filter.viewmodel.DistanceFilterViewModel

class DistanceFilterAdapter(
    private val viewModel: DistanceFilterViewModel
) : RecyclerView.Adapter<DistanceFilterViewHolder>() {

    override fun getItemCount(): Int = viewModel.count()

    override fun onBindViewHolder(holder: DistanceFilterViewHolder, position: Int) {
        holder.bind(viewModel.itemAt(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistanceFilterViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val binding = ItemDistanceLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DistanceFilterViewHolder(binding)
    }

}
