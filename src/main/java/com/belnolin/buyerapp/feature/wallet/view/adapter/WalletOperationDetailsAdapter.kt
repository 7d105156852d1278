/*
 * Lays out a fixed header at position 0, one row per entry of items, then a loader row only while
 * isLastPage is false. The header is bound with the operationId given at construction. An entry
 * row is bound only when the entry is a WalletOperation. updateItems and updateLastPage only
 * replace the state, so the caller must notify the adapter after either.
 */
package com.belnolin.buyerapp.feature.wallet.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.ItemLoaderListBinding
import com.belnolin.buyerapp.databinding.ItemWalletOperationBinding
import com.belnolin.buyerapp.databinding.ItemWalletOperationDetailsHeaderBinding
import com.belnolin.buyerapp.feature.wallet.view.holder.WalletOperationDetailsHeaderViewHolder
import com.belnolin.buyerapp.feature.wallet.view.holder.WalletOperationViewHolder
import com.belnolin.buyerapp.repository.webservice.model.wallet.WalletOperation

/**
 * The breakdown of one wallet operation: a header naming the operation, its detail lines, and a
 * loader row while more pages follow.
 */
class WalletOperationDetailsAdapter(
    private var items: List<Any?>,
    private val operationId: Long,
    private var isLastPage: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val HEADER_TYPE = 0
        private const val OPERATION_TYPE = 1
        private const val LOADER_TYPE = 2
    }

    fun updateItems(items: List<Any?>) {
        this.items = items
    }

    fun updateLastPage(isLastPage: Boolean) {
        this.isLastPage = isLastPage
    }

    /**
     * Entries plus the header, plus one loader row while more pages follow: 3 entries and
     * isLastPage false give 5 rows, the fifth being the loader.
     */
    override fun getItemCount(): Int = items.size + 1 + if (isLastPage) 0 else 1

    /**
     * Position 0 is the header, positions 1 to items.size are entries shifted by one, and anything
     * after is the loader. With 3 entries, position 4 is the loader.
     */
    override fun getItemViewType(position: Int): Int = when {
        position == 0 -> HEADER_TYPE
        position > items.size -> LOADER_TYPE
        else -> OPERATION_TYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            HEADER_TYPE -> WalletOperationDetailsHeaderViewHolder(ItemWalletOperationDetailsHeaderBinding.inflate(inflater, parent, false))
            OPERATION_TYPE -> WalletOperationViewHolder(ItemWalletOperationBinding.inflate(inflater, parent, false))
            else -> StaticViewHolder(ItemLoaderListBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Entry rows read items at position − 1 to skip the header. A null entry or one that isn't
        // a WalletOperation leaves the row unbound.
        when (holder) {
            is WalletOperationDetailsHeaderViewHolder -> holder.bindOperationId(operationId)
            is WalletOperationViewHolder -> (items[position - 1] as? WalletOperation)?.let { holder.bind(it) }
        }
    }
}
