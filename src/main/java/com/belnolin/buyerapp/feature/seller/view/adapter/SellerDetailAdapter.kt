/*
 * Feeds a RecyclerView for a seller's detail screen from a list of pairs, each pairing a
 * SellerDetailItemTypeEnum with its payload. The enum's ordinal is the view type, so
 * onCreateViewHolder picks a holder by ordinal and onBindViewHolder casts the payload to whatever
 * that holder expects. As a sticky header source it also builds a separate copy of the filter row,
 * which the decoration pins while feedback rows are in view, and it forwards the sort click to the
 * event bus as a FeedbackSortClickEvent.
 */
package com.belnolin.buyerapp.feature.seller.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.StickyHeaderItemDecoration
import com.belnolin.buyerapp.common.holder.StaticViewHolder
import com.belnolin.buyerapp.databinding.ItemSellerDetailFeedbackFilterBinding
import com.belnolin.buyerapp.databinding.ItemSellerDetailHeaderBinding
import com.belnolin.buyerapp.databinding.ItemSellerFeedbackBinding
import com.belnolin.buyerapp.databinding.ItemSellerNoFeedbackBinding
import com.belnolin.buyerapp.databinding.LoaderBinding
import com.belnolin.buyerapp.feature.seller.model.FeedbackFilterData
import com.belnolin.buyerapp.feature.seller.view.event.FeedbackSortClickEvent
import com.belnolin.buyerapp.feature.seller.view.holder.FeedbackFilterViewHolder
import com.belnolin.buyerapp.feature.seller.view.holder.FeedbackLoaderViewHolder
import com.belnolin.buyerapp.feature.seller.view.holder.SellerFeedbackViewHolder
import com.belnolin.buyerapp.feature.seller.view.holder.SellerInfoViewHolder
import com.belnolin.buyerapp.feature.seller.viewmodel.SellerDetailItemTypeEnum
import com.belnolin.buyerapp.repository.webservice.model.search.SearchSellerHeader
import com.belnolin.buyerapp.repository.webservice.model.seller.SellerFeedbackRating
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * List order is display order, and each payload must match its type: SearchSellerHeader for
 * SELLER_INFO, FeedbackFilterData for FILTER, Int? for LOADING_ITEM and SellerFeedbackRating for
 * feedback rows, or the casts in onBindViewHolder throw.
 */
class SellerDetailAdapter(private var items: List<Pair<SellerDetailItemTypeEnum, Any?>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderItemDecoration.StickyHeaderInterface {

    private fun getItem(position: Int) = items[position].second

    /**
     * Only feedback and filter rows count as sticky, so the pinned filter header stays while the
     * user scrolls through feedback; seller info, loader and no-feedback rows return false.
     */
    override fun isStickyPosition(itemPosition: Int) = items.isNotEmpty() && (getItemViewType(itemPosition) == SellerDetailItemTypeEnum.FEEDBACK.ordinal || getItemViewType(itemPosition) == SellerDetailItemTypeEnum.FILTER.ordinal)

    override fun getHeaderLayoutId(): Int {
        return com.belnolin.buyerapp.R.id.feedbackFilterLayout
    }

    /**
     * Builds a detached filter row outside holder recycling, bound to the first FILTER payload;
     * the list must hold such an item, since first throws NoSuchElementException when none
     * matches.
     */
    override fun createHeaderView(recyclerView: RecyclerView): View {
        val itemBinding = ItemSellerDetailFeedbackFilterBinding.inflate(
            LayoutInflater.from(recyclerView.context)
        )
        val holder = FeedbackFilterViewHolder(itemBinding)
        this.items.first { it.first == SellerDetailItemTypeEnum.FILTER }.second.let {
            holder.bind(it as FeedbackFilterData)
        }
        // Only the bottom padding changes, to large_margin; start, top and end keep the inflated
        // values.
        holder.itemView.setPadding(
            holder.itemView.paddingStart,
            holder.itemView.paddingTop,
            holder.itemView.paddingEnd,
            recyclerView.context.resources.getDimensionPixelSize(R.dimen.large_margin)
        )
        // Inflated without a parent, the view has no layout params, so full-width, wrap-height
        // params are set here.
        holder.itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return holder.itemView
    }

    override fun getItemViewType(position: Int) = items[position].first.ordinal

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            SellerDetailItemTypeEnum.SELLER_INFO.ordinal -> {
                val itemBinding = ItemSellerDetailHeaderBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SellerInfoViewHolder(itemBinding)
            }
            SellerDetailItemTypeEnum.FILTER.ordinal -> {
                val itemBinding = ItemSellerDetailFeedbackFilterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                FeedbackFilterViewHolder(itemBinding)
            }
            SellerDetailItemTypeEnum.LOADING_ITEM.ordinal -> {
                val itemBinding = LoaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FeedbackLoaderViewHolder(itemBinding)
            }
            SellerDetailItemTypeEnum.NO_FEEDBACK.ordinal -> {
                val itemBinding = ItemSellerNoFeedbackBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                StaticViewHolder(itemBinding)
            }
            else -> {
                val itemBinding = ItemSellerFeedbackBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
                SellerFeedbackViewHolder(itemBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // StaticViewHolder has no branch, so the no-feedback row shows only what its layout
        // inflates.
        when (holder) {
            is SellerInfoViewHolder -> holder.bind(getItem(position) as SearchSellerHeader)
            is FeedbackFilterViewHolder -> holder.bind(getItem(position) as FeedbackFilterData)
            is SellerFeedbackViewHolder -> holder.bind(getItem(position) as SellerFeedbackRating)
            is FeedbackLoaderViewHolder -> holder.bind(getItem(position) as Int?)
        }
    }

    override fun onSortClick() {
        PMRxBusHelper.postEvent(FeedbackSortClickEvent())
    }

    /**
     * Only swaps the reference and sends no change notification, so the caller must notify the
     * adapter afterwards for the list to redraw.
     */
    fun setItems(items: List<Pair<SellerDetailItemTypeEnum, Any?>>) {
        this.items = items
    }
}
