/*
 * Shows an item block two elements per row, wrapping each element of ItemsViewModel into ItemData
 * with the block's format and no colours. The square and border flags come from the view model's
 * item type, which it works out from the format, so one holder serves all three looks.
 */
package com.belnolin.buyerapp.feature.category.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemCategoryHomeItemContainerBinding
import com.belnolin.buyerapp.feature.category.model.ItemData
import com.belnolin.buyerapp.feature.category.view.holder.ItemViewHolder
import com.belnolin.buyerapp.feature.category.viewmodel.CategoryHomeItemTypeEnum
import com.belnolin.buyerapp.feature.category.viewmodel.ItemsViewModel
import com.belnolin.buyerapp.repository.webservice.model.category.ItemElement

/**
 * An item block in full, two items a row, drawn in the block's format.
 */
class ItemsAdapter(private val viewModel: ItemsViewModel) : RecyclerView.Adapter<ItemViewHolder>() {

    /**
     * Rows round up: 3 elements give (3 + 1) / 2 = 2 rows.
     */
    override fun getItemCount() = (viewModel.getItemCount() + 1) / 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ItemViewHolder(
        ItemCategoryHomeItemContainerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    )

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The view model holds Parcelable values, so an element of another class throws here.
        // Colours are passed as null in this list.
        val left = ItemData(viewModel.getItem(position * 2) as ItemElement, viewModel.format, null, null)
        val right = (position * 2 + 1).takeIf { it < viewModel.getItemCount() }
            ?.let { ItemData(viewModel.getItem(it) as ItemElement, viewModel.format, null, null) }
        // getItemType maps format 2 to rectangle, 3 to border and any other value to square, so
        // format 1 or an unknown format sets only the square flag, and format 2 leaves both flags
        // false.
        holder.bind(
            Pair(left, right),
            viewModel.getItemType() == CategoryHomeItemTypeEnum.ITEM_TYPE_SQUARE,
            viewModel.getItemType() == CategoryHomeItemTypeEnum.ITEM_TYPE_BORDER
        )
    }
}
