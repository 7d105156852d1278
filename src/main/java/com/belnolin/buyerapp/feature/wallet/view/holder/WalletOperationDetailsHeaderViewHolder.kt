package com.belnolin.buyerapp.feature.wallet.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemWalletOperationDetailsHeaderBinding

/**
 *
 * The [RecyclerView.ViewHolder] implementation for the wallet operation item header view.
 */

class WalletOperationDetailsHeaderViewHolder(
    private val binding: ItemWalletOperationDetailsHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * operationId is the format argument of R.string.wallet_operation_header, so that resource must
     * accept a long argument.
     */
    fun bindOperationId(operationId: Long) {
        binding.headerText.text =
            itemView.context.getString(R.string.wallet_operation_header, operationId)
    }
}
