/*
 * Lists the e-book conditions under a fixed header. Adapter positions are shifted by one against
 * the view model: position 0 is the header and position n shows viewModel.getItem(n - 1), so the
 * row count is the view model's count plus one. The view type depends only on the position, and
 * the holder class decides how the row is bound.
 */
package com.belnolin.buyerapp.feature.product.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemProductConditionBinding
import com.belnolin.buyerapp.databinding.ItemProductConditionsHeaderBinding
import com.belnolin.buyerapp.feature.product.view.holder.EbookConditionViewHolder
import com.belnolin.buyerapp.feature.product.view.holder.EbookConditionsHeaderViewHolder
import com.belnolin.buyerapp.feature.product.viewmodel.EbookConditionsViewModel

/** The e-book header, then one row for each of [viewModel]'s conditions. */
class EbookConditionsAdapter(private val viewModel: EbookConditionsViewModel) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The header row remains even with zero conditions, giving a count of 1.
     */
    override fun getItemCount(): Int = viewModel.getItemCount() + 1

    /**
     * Only position 0 is the header, so the header can never move or repeat.
     */
    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_HEADER else TYPE_CONDITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEADER) {
            EbookConditionsHeaderViewHolder(ItemProductConditionsHeaderBinding.inflate(inflater, parent, false))
        } else {
            EbookConditionViewHolder(ItemProductConditionBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header binds with no data. A condition row maps back to the view model's index, so
        // position 3 reads item 2.
        when (holder) {
            is EbookConditionsHeaderViewHolder -> holder.bindEbookConditionsHeader()
            is EbookConditionViewHolder -> holder.bindEbookCondition(viewModel.getItem(position - 1))
        }
    }

    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_CONDITION = 1
    }
}
