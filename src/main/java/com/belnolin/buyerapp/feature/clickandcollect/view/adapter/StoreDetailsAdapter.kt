/*
 * Shows a store's opening details in a RecyclerView. The row count and each row's data are read
 * from the shared ClickAndCollectMapViewModel every time they are needed, so the adapter keeps no
 * list of its own. Each row's view holder binds one opening-details entry.
 */
package com.belnolin.buyerapp.feature.clickandcollect.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belnolin.buyerapp.databinding.ItemStoreDetailsBottomSheetBinding
import com.belnolin.buyerapp.feature.clickandcollect.view.holder.StoreDetailsBottomSheetViewHolder
import com.belnolin.buyerapp.feature.clickandcollect.viewmodel.ClickAndCollectMapViewModel

/**
 * Lists the details of a single store in the bottom sheet
 */
class StoreDetailsAdapter(private val viewModel: ClickAndCollectMapViewModel) : RecyclerView.Adapter<StoreDetailsBottomSheetViewHolder>() {
    override fun getItemCount() = viewModel.getOpeningDetailsCount()

    override fun onBindViewHolder(holder: StoreDetailsBottomSheetViewHolder, position: Int) =
            holder.bind(viewModel.getOpeningDetailsAt(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreDetailsBottomSheetViewHolder {
        // The parent is passed so the row gets matching layout params, and attachToParent is false
        // because RecyclerView attaches rows itself.
        val binding = ItemStoreDetailsBottomSheetBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StoreDetailsBottomSheetViewHolder(binding)
    }
}
