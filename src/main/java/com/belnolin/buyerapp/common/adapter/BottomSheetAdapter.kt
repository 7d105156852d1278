/*
 * Each holder gets a fresh row binding, inflated with the list as parent but not attached, and
 * each bind passes the item together with the dialog so the holder can close it; a null dialog is
 * passed on as is.
 */
package com.belnolin.buyerapp.common.adapter

import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.holder.BottomSheetViewHolder
import com.belnolin.buyerapp.common.item.BottomSheetItem
import com.belnolin.buyerapp.databinding.ItemBottomSheetBinding

/**
 * Rows of a list bottom sheet; a clicked row posts its position and dismisses the dialog.
 */
class BottomSheetAdapter(
    private val items: List<BottomSheetItem>,
    private val dialog: DialogInterface?
) : RecyclerView.Adapter<BottomSheetViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetViewHolder =
        BottomSheetViewHolder(ItemBottomSheetBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BottomSheetViewHolder, position: Int) {
        // The position indexes the given list directly.
        holder.bind(items[position], dialog)
    }

    override fun getItemCount(): Int = items.size
}
