package com.belnolin.buyerapp.feature.messaging.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemChannelBinding
import com.belnolin.buyerapp.feature.messaging.model.ChannelData
import com.belnolin.buyerapp.feature.messaging.view.viewholder.ChannelViewHolder
import com.belnolin.buyerapp.util.ListViewAdapterItemTypeEnum

/**
 * The rows of the conversations list: one ChannelViewHolder per conversation, and a spinner row
 * (LOADING_ITEM) while the next page is fetched. animate is set for one redraw when selection mode
 * starts or ends, so the check boxes slide in or out.
 */
class ChannelsAdapter(private var items: List<Pair<ListViewAdapterItemTypeEnum, ChannelData?>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var selectionMode = false
    var animate = false

    private class LoadingViewHolder(view: ProgressBar) : RecyclerView.ViewHolder(view)

    fun setItems(items: List<Pair<ListViewAdapterItemTypeEnum, ChannelData?>>) {
        this.items = items
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].first.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == ListViewAdapterItemTypeEnum.LOADING_ITEM.ordinal) {
            LoadingViewHolder(ProgressBar(parent.context))
        } else {
            ChannelViewHolder(ItemChannelBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val channel = items[position].second
        if (holder is ChannelViewHolder && channel != null) {
            holder.bind(channel, selectionMode, animate)
        }
    }
}
