/*
 * Turns the view model's typed rows into RecyclerView rows. Each row's enum ordinal serves as its
 * view type, which picks the holder class. Binding then casts the row's payload to what that
 * holder expects. Taps on the around-me, completion and seller rows post events on the Rx bus. The
 * adapter keeps no list of its own, so it shows changes to viewModel.items only after the caller
 * notifies it.
 */
package com.belnolin.buyerapp.searchtoolbar.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.SearchSuggestionItemBinding
import com.belnolin.buyerapp.repository.model.FilePartnerSeller
import com.belnolin.buyerapp.searchtoolbar.model.Suggestion
import com.belnolin.buyerapp.searchtoolbar.view.event.SearchAroundMeClickEvent
import com.belnolin.buyerapp.searchtoolbar.view.event.SearchAutocompleteClickEvent
import com.belnolin.buyerapp.searchtoolbar.view.event.SearchSellerClickEvent
import com.belnolin.buyerapp.searchtoolbar.view.holder.SearchAroundMeViewHolder
import com.belnolin.buyerapp.searchtoolbar.view.holder.SearchCompletionViewHolder
import com.belnolin.buyerapp.searchtoolbar.view.holder.SearchHistoryViewHolder
import com.belnolin.buyerapp.searchtoolbar.view.holder.SearchPartnerSellerViewHolder
import com.belnolin.buyerapp.searchtoolbar.view.holder.SearchScanViewHolder
import com.belnolin.buyerapp.searchtoolbar.viewmodel.FloatingToolbarViewModel
import com.belnolin.buyerapp.searchtoolbar.viewmodel.FloatingToolbarViewModel.SuggestionTypeEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The suggestion rows of the search bar, read from the view model. A tap posts the row's event
 * (the history and scan rows post their own).
 */
class CustomSearchSuggestionsAdapter(private val viewModel: FloatingToolbarViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = viewModel.items.size

    /**
     * The ordinal is the view type, and onCreateViewHolder maps it back through entries, so both
     * stay in step if SuggestionTypeEnum is reordered.
     */
    override fun getItemViewType(position: Int) = viewModel.items[position].first.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The when is an exhaustive expression over the enum, so a new suggestion type will not
        // compile until a holder is chosen here.
        return when (SuggestionTypeEnum.entries[viewType]) {
            SuggestionTypeEnum.SCAN -> SearchScanViewHolder(SearchSuggestionItemBinding.inflate(inflater, parent, false))
            SuggestionTypeEnum.HISTORY -> SearchHistoryViewHolder(SearchSuggestionItemBinding.inflate(inflater, parent, false))
            SuggestionTypeEnum.AROUND_ME -> SearchAroundMeViewHolder(parent)
            SuggestionTypeEnum.COMPLETION -> SearchCompletionViewHolder(parent)
            SuggestionTypeEnum.PARTNER_SELLER -> SearchPartnerSellerViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The payload is cast per holder, and a payload of another class throws
        // ClassCastException; the scan row's payload is null and never read.
        val item = viewModel.items[position].second
        when (holder) {
            is SearchScanViewHolder -> holder.bind()
            is SearchHistoryViewHolder -> holder.bind(item as String)
            is SearchAroundMeViewHolder -> holder.bind(item as String, viewModel.query) {
                PMRxBusHelper.postEvent(SearchAroundMeClickEvent(it))
            }
            is SearchCompletionViewHolder -> {
                val suggestion = item as Suggestion
                holder.bind(suggestion, viewModel.query) {
                    // bindingAdapterPosition is read at tap time, so it gives the row's current
                    // position, not its position when it was bound.
                    PMRxBusHelper.postEvent(
                        SearchAutocompleteClickEvent(it.keyword, it.categoryName, holder.bindingAdapterPosition)
                    )
                }
            }
            is SearchPartnerSellerViewHolder -> holder.bind(item as FilePartnerSeller, viewModel.query) {
                PMRxBusHelper.postEvent(SearchSellerClickEvent(it))
            }
        }
    }
}
