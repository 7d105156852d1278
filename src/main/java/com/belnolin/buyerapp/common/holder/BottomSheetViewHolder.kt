/*
 * Binds one bottom sheet row and keeps the dialog it belongs to. bind shows the item text, and a
 * selected item gets a medium text appearance and an end check icon. A tap posts the row's adapter
 * position and dismisses that dialog.
 */
package com.belnolin.buyerapp.common.holder

import android.content.DialogInterface
import android.view.View
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.event.BottomSheetClickEvent
import com.belnolin.buyerapp.common.item.BottomSheetItem
import com.belnolin.buyerapp.databinding.ItemBottomSheetBinding
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * Holder for bottom sheet item. Post an event when clicked.
 */
class BottomSheetViewHolder(
    private val binding: ItemBottomSheetBinding
) : RecyclerView.ViewHolder(binding.root) {

    private var dialog: DialogInterface? = null

    init {
        // Set once at creation; the dialog and position are read at click time, so a recycled
        // holder reports its current row.
        binding.title.setOnClickListener(::onItemClick)
    }

    fun bind(
        item: BottomSheetItem,
        dialog: DialogInterface?
    ) {
        this.dialog = dialog

        with(binding) {
            title.text = item.text

            val style = if (item.isSelected) {
                R.style.TextAppearance_Monoprix_Body1Medium
            } else {
                R.style.TextAppearance_Monoprix_Body1
            }
            TextViewCompat.setTextAppearance(title, style)
            // Passing 0 clears that side, so an unselected row loses a check icon left from a
            // previous bind.
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0,
                0,
                if (item.isSelected) R.drawable.ic_check else 0,
                0
            )
        }
    }

    private fun onItemClick(view: View) {
        PMRxBusHelper.postEvent(BottomSheetClickEvent(adapterPosition))
        dialog?.dismiss()
    }
}
