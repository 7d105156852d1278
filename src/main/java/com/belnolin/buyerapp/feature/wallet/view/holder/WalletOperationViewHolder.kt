/*
 * Binds one wallet operation row: a subtitle with either the compensation detail or the order
 * reference, an operation label, an amount coloured by its sign, and an optional trailing arrow.
 * bind stores the item, which the row's click listener reads later. Only rows whose operationType
 * is CREDIT_COMPENSATION are made clickable. A tap then posts a WalletOperationClickEvent on the
 * app bus when the item has an operationNumber.
 */
package com.belnolin.buyerapp.feature.wallet.view.holder

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemWalletOperationBinding
import com.belnolin.buyerapp.feature.wallet.helper.WalletHelper
import com.belnolin.buyerapp.feature.wallet.view.event.WalletOperationClickEvent
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperation
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper
import java.text.SimpleDateFormat
import java.util.Locale

/**
 *
 * The [RecyclerView.ViewHolder] implementation for the wallet operation item view.
 */

class WalletOperationViewHolder(private val binding: ItemWalletOperationBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        /**
         * Does nothing when the holder has not been bound or the operation has no operationNumber.
         */
        private fun handleClick(holder: WalletOperationViewHolder, v: View) {
            val op = holder.operation
            if (op != null && op.operationNumber != null) {
                PMRxBusHelper.postEvent(WalletOperationClickEvent(op))
            }
        }
    }

    private val dateFormat = SimpleDateFormat("dd/MM", Locale.getDefault())

    private var operation: WalletOperation? = null

    /**
     * Setting the listener makes the root clickable; bind then overrides isClickable per item, so
     * non-compensation rows ignore taps only after bind has run.
     */
    init {
        binding.root.setOnClickListener {
            handleClick(this, it)
        }
    }

    fun bind(item: WalletOperation) {
        operation = item
        if (WalletHelper.isCompensation(item)) {
            binding.subtitle.text = itemView.context
                .getString(R.string.wallet_operation_compensation, WalletHelper.getCompensationDetail(item))
        } else {
            // A null operationNumber is passed as an empty string, leaving the reference argument
            // blank.
            binding.subtitle.text = itemView.context
                .getString(R.string.order_reference_, item.operationNumber?.toString().orEmpty())
        }
        binding.amount.text = WalletHelper.getOperationLabel(item, itemView.context)
        val amount = NumberUtils.formatWithTwoDecimals(item.value, true)
        // Only a strictly positive value uses the credit text in baseMain. Zero, negative or null
        // values show the bare formatted amount in strongDarkRed.
        if ((item.value ?: 0.0) > 0.0) {
            binding.title.text = itemView.context.getString(R.string.wallet_operation_credit, amount)
            binding.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.baseMain))
        } else {
            binding.title.text = amount
            binding.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.strongDarkRed))
        }

        // Add arrow
        if (item.operationType == "CREDIT_COMPENSATION") {
            binding.subtitle.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_arrow_right,
                0
            )
            binding.root.isClickable = true
        } else {
            // Clearing the drawable is needed because a recycled row may still carry the arrow
            // from a compensation item.
            binding.subtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            binding.root.isClickable = false
        }
    }
}
