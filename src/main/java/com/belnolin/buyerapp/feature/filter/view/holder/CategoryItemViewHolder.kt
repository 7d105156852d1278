/*
 * Shows one category row of the filter screen. bind writes a title from a string resource, then
 * shows either the chosen label as HTML in bold or a default text in the base style. A tap posts a
 * CategoryClickEvent on the shared bus carrying the row's adapter position.
 */
package com.belnolin.buyerapp.feature.filter.view.holder

import android.view.View
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemFilterBinding
import com.belnolin.buyerapp.feature.filter.model.CategoryItem
import com.belnolin.buyerapp.feature.filter.view.event.CategoryClickEvent
import com.belnolin.buyerapp.util.PMRxBusHelper
import com.belnolin.buyerapp.util.StringUtils

class CategoryItemViewHolder(private val binding: ItemFilterBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * The listener is set once per holder, not on each bind, so it stays in place when the row is
     * recycled.
     */
    init {
        binding.root.setOnClickListener { onRowClick(it) }
    }

    fun bind(filter: CategoryItem) {
        binding.filterTitle.setText(binding.root.context.getString(filter.title))

        val filterValue = filter.filterItem?.label
        // Both branches set the text and the style, so a recycled row never keeps the previous
        // row's bold style.
        if (filterValue != null) {
            binding.filterValue.text = StringUtils.fromHtml(filterValue)
            TextViewCompat.setTextAppearance(binding.filterValue, R.style.Body2Bold)
        } else {
            binding.filterValue.text =
                itemView.context.getString(R.string.text_filter_screen_category_value_default)
            TextViewCompat.setTextAppearance(binding.filterValue, R.style.Body2Base)
        }
    }

    private fun onRowClick(v: View) {
        // The position is read when the row is tapped, so it is the holder's current place in the
        // adapter, not the place it had when bound.
        PMRxBusHelper.postEvent(CategoryClickEvent(adapterPosition))
    }
}
