/*
 * Shows a home block that failed, with a reload button that posts a BlockReloadClickEvent on
 * PMRxBusHelper. bind must run before any tap, because the click listener reads the lateinit
 * block.
 */
package com.belnolin.buyerapp.feature.home.view.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemBlockFailedBinding
import com.belnolin.buyerapp.feature.home.model.FailedBlock
import com.belnolin.buyerapp.feature.home.view.event.BlockReloadClickEvent
import com.belnolin.buyerapp.feature.home.viewmodel.BlockTypeEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

class BlockFailedItemViewHolder(private val binding: ItemBlockFailedBinding) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        binding.reloadButton.setOnClickListener(::onReloadClick)
    }

    private fun onReloadClick(view: View) {
        // Sends whichever block was bound last, so a recycled holder reports its current block and
        // not an earlier one.
        PMRxBusHelper.postEvent(BlockReloadClickEvent(block))
    }

    private lateinit var block: FailedBlock

    fun bind(block: FailedBlock) {
        this.block = block
        // A failed categories block gets its own reload label; every other block type uses the
        // generic one.
        this.binding.reloadButton.setText(
            if (block.type == BlockTypeEnum.CATEGORIES) {
                R.string.failed_categories_block_reload
            } else {
                R.string.failed_block_reload
            }
        )
    }
}
