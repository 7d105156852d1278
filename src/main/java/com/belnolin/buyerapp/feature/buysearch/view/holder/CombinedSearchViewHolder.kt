/*
 * Shows one keyword's combined search as a title above a horizontal strip of products. Each holder
 * keeps a single adapter, item-height setting and decoration, and reuses them across binds. bind
 * sets the title and click handlers, sends the products to the adapter and adjusts the title's top
 * margin, then calls setUpRecyclerView. That method attaches the decoration, a new layout manager
 * and the adapter, and then hands the saved horizontal scroll state to ScrollableBlockViewHolder.
 * The header and the see-more button both post the same CombinedSearchSeeMoreClickEvent carrying
 * the keyword.
 */
package com.belnolin.buyerapp.feature.buysearch.view.holder

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.BasicItemDecoration
import com.belnolin.buyerapp.common.view.layout.HorizontalLinearLayoutManager
import com.belnolin.buyerapp.databinding.ItemCombinedSearchBinding
import com.belnolin.buyerapp.feature.buysearch.model.GlobalCombinedSearches
import com.belnolin.buyerapp.feature.buysearch.view.adapter.CombinedSearchAdapter
import com.belnolin.buyerapp.feature.buysearch.view.event.CombinedSearchSeeMoreClickEvent
import com.belnolin.buyerapp.feature.home.view.holder.ScrollableBlockViewHolder
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * View Holder used to display a list of combined search (which will contain a title and a list of products).
 */
class CombinedSearchViewHolder(
    private val binding: ItemCombinedSearchBinding,
    horizontalScrollListener: ScrollableBlockViewHolder.OnHorizontalScrollListener
) : ScrollableBlockViewHolder(binding, horizontalScrollListener) {

    private val horizontalItemList = object : HorizontalLinearLayoutManager.HorizontalItemList {
        // Strip items keep their natural height instead of using a fixed one.
        override var itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT
    }
    private val adapter = CombinedSearchAdapter()
    /**
     * Created once per holder, so setUpRecyclerView can remove this exact instance before adding
     * it again.
     */
    private val itemDecoration = BasicItemDecoration(itemView.context, 0)

    private companion object {
        @JvmStatic
        fun onSearchTitleClick(holder: CombinedSearchViewHolder, searches: GlobalCombinedSearches, view: View) {
            // The title click and the see-more click produce identical events.
            holder.postSeeMoreEvent(searches.keyword)
        }

        @JvmStatic
        fun onSearchMoreClick(holder: CombinedSearchViewHolder, searches: GlobalCombinedSearches, view: View) {
            holder.postSeeMoreEvent(searches.keyword)
        }
    }

    private fun postSeeMoreEvent(keyword: String) = CombinedSearchSeeMoreClickEvent(keyword).run {
        PMRxBusHelper.postEvent(this)
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.combinedSearchRecyclerView
    }

    override fun setUpRecyclerView(horizontalScrollingState: Int) {
        // RecyclerView keeps every added decoration, so without this removal each re-bind would
        // stack another copy and increase the spacing.
        getRecyclerView().removeItemDecoration(itemDecoration)
        getRecyclerView().addItemDecoration(itemDecoration)
        // A new layout manager is created on every bind, while the adapter instance stays the
        // same.
        getRecyclerView().layoutManager = HorizontalLinearLayoutManager(itemView.context, false, horizontalItemList)
        getRecyclerView().setHasFixedSize(true)
        getRecyclerView().adapter = adapter

        // Called last, once the decoration, layout manager and adapter are already attached.
        super.setUpRecyclerView(horizontalScrollingState)
    }

    private fun applyTopMargin(position: Int) {
        // Position 1 gets margin_1, and every other position, including 0, gets margin_2.
        val topMargin = if (position == 1) {
            itemView.resources.getDimensionPixelSize(R.dimen.combined_search_margin_1)
        } else {
            itemView.resources.getDimensionPixelSize(R.dimen.combined_search_margin_2)
        }

        (binding.combinedSearchTitle.layoutParams as? ConstraintLayout.LayoutParams)?.topMargin = topMargin
    }

    fun bind(combinedSearches: GlobalCombinedSearches, horizontalScrollingState: Int) {
        val products = combinedSearches.products.also { products ->
            binding.combinedSearchTitle.text = itemView.context.getString(R.string.title_combined_search, combinedSearches.keyword)
        }

        // Both listeners are replaced on each bind, so they capture the current combinedSearches
        // rather than the one from an earlier bind.
        binding.combinedSearchHeader.setOnClickListener { onSearchTitleClick(this, combinedSearches, it) }
        binding.combinedSearchSeeMore.setOnClickListener { onSearchMoreClick(this, combinedSearches, it) }

        // An empty list is set too, so a reused holder drops the previous search's products.
        adapter.setProducts(products, bindingAdapterPosition)

        // The block at position 1 uses its own top margin
        applyTopMargin(bindingAdapterPosition)

        // Runs after the adapter receives the new products, so the strip is set up with the
        // current list.
        setUpRecyclerView(horizontalScrollingState)
    }
}
