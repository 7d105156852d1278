package com.belnolin.buyerapp.feature.wallet.view.holder

import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemWalletNeedHelpBinding
import com.belnolin.buyerapp.feature.wallet.model.WalletNeedHelpData
import com.belnolin.buyerapp.feature.wallet.view.event.WalletNeedHelpEvent
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * A row of the wallet help list: its title, and a tap posts its link (cta) as a WalletNeedHelpEvent.
 */
class WalletNeedHelpViewHolder(private val binding: ItemWalletNeedHelpBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: WalletNeedHelpData) {
        binding.text.text = item.title
        binding.root.setOnClickListener { PMRxBusHelper.postEvent(WalletNeedHelpEvent(item.cta)) }
    }
}
