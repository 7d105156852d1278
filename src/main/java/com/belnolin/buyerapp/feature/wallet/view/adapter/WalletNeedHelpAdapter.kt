/*
 * Feeds a fixed list of WalletNeedHelpData rows into a RecyclerView. Each row is inflated from
 * ItemWalletNeedHelpBinding, wrapped in a WalletNeedHelpViewHolder and filled through its bind
 * call.
 */
package com.belnolin.buyerapp.feature.wallet.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemWalletNeedHelpBinding
import com.belnolin.buyerapp.feature.wallet.model.WalletNeedHelpData
import com.belnolin.buyerapp.feature.wallet.view.holder.WalletNeedHelpViewHolder

class WalletNeedHelpAdapter(private val items: List<WalletNeedHelpData>) :
    RecyclerView.Adapter<WalletNeedHelpViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletNeedHelpViewHolder {
        // attachToRoot is false so the RecyclerView adds the row itself, while the parent still
        // supplies its layout params.
        val binding = ItemWalletNeedHelpBinding.inflate(
            LayoutInflater.from(parent.getContext()),
            parent,
            false
        )

        return WalletNeedHelpViewHolder(binding)
    }

    override fun onBindViewHolder(holder: WalletNeedHelpViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * No bounds check is made, so only positions from 0 to items.size - 1 are valid.
     */
    fun getItem(position: Int): WalletNeedHelpData {
        return items[position]
    }
}
