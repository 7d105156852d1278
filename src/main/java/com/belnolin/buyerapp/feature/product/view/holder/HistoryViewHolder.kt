/*
 * Shows the product history row as a horizontally scrolling list, building on the shared
 * scrollable block holder. bindHistory creates the adapter for the given data and mode, applies
 * the larger home styling when needed, and then calls setUpRecyclerView. That method attaches the
 * adapter again before handing the start position to the parent class. Removal notices are passed
 * to the current adapter.
 */
package com.belnolin.buyerapp.feature.product.view.holder

import android.graphics.Typeface
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.common.decoration.StartMarginItemDecoration
import com.belnolin.buyerapp.databinding.ItemProductDetailsHistoryBinding
import com.belnolin.buyerapp.extension.setMarginsRes
import com.belnolin.buyerapp.feature.home.view.holder.ScrollableBlockViewHolder
import com.belnolin.buyerapp.feature.product.model.ProductDetailsHistoryData
import com.belnolin.buyerapp.feature.product.view.adapter.ProductHistoryAdapter

class HistoryViewHolder(
    private val binding: ItemProductDetailsHistoryBinding,
    listener: ScrollableBlockViewHolder.OnHorizontalScrollListener? = null
) : ScrollableBlockViewHolder(binding, listener) {

    private var adapter: ProductHistoryAdapter? = null

    override fun getRecyclerView(): RecyclerView = binding.historyList

    /**
     * Runs after bindHistory has set the adapter, so the parent setup always works on the list for
     * the current data.
     */
    override fun setUpRecyclerView(position: Int) {
        getRecyclerView().setHasFixedSize(true)
        getRecyclerView().adapter = adapter
        super.setUpRecyclerView(position)
    }

    fun bindHistory(
        data: ProductDetailsHistoryData,
        mode: ProductHistoryViewHolder.Companion.Mode,
        position: Int? = null
    ) {
        adapter = ProductHistoryAdapter(data, mode)
        binding.historyList.adapter = adapter
        binding.historyList.setHasFixedSize(true)

        // On the home screen the items get a start margin and the title is larger and bold
        if (mode == ProductHistoryViewHolder.Companion.Mode.HOME) {
            val itemMargin =
                binding.root.context.resources.getDimensionPixelSize(R.dimen.dimen_16dp)
            // Rebinding a reused holder would otherwise stack one more margin decoration on each
            // bind.
            if (binding.historyList.itemDecorationCount == 0) {
                binding.historyList.addItemDecoration(StartMarginItemDecoration(itemMargin))
            }
            binding.historyText.run {
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.resources.getDimension(R.dimen.text_size_17sp)
                )
                // Keeps the current typeface family and only adds bold.
                setTypeface(typeface, Typeface.BOLD)
                setMarginsRes(begin = R.dimen.dimen_16dp)
            }
        }
        // With no position given, the list starts at 0.
        setUpRecyclerView(position ?: 0)
    }

    /**
     * Before the first bind the adapter is null, so the call does nothing.
     */
    fun onItemRemoved(position: Int) {
        adapter?.notifyItemRemoved(position)
    }
}
