/*
 * Binds one selectable category row, with a radio button and a label, from an untyped pair, and
 * turns taps into bus events. bind stores the category and its selected flag, and the click
 * handler reads both later, so bind has to run before the row can be tapped. An unselected row
 * posts a final-click event with its category. A selected row posts a close event.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSellingListItemFinalBinding
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoryCloseClickEvent
import com.belnolin.buyerapp.feature.selling.view.event.SellingCategoryFinalClickEvent
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingCategory
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * Selling Categories Final Item View Holder
 * This represents a selectable item
 */
@StabilityInferred(parameters = 0)
class SellingCategoryFinalViewHolder(private val binding:ItemSellingListItemFinalBinding)
    : RecyclerView.ViewHolder(binding.root) {
    private lateinit var category: SellingCategory
    private var selected: Boolean = false

    init {
        binding.root.setOnClickListener { onItemClick(this, it) }
    }

    /**
     * @param pair is a pair of [SellingCategory] and [Boolean] (currently selected)
     */
    fun bind(pair: Pair<*, *>) {
        // Both casts throw if the pair holds other types, so callers must pass exactly a
        // SellingCategory and a Boolean.
        category = pair.first as SellingCategory
        selected = (pair.second as Boolean)

        with(binding) {
            label.text = category.label
            radioButton.isChecked = pair.second as Boolean
            // Padding is set again on every bind, so values left on a recycled view are
            // overwritten; only the label's start and the radio button's end change.
            divider.visibility = View.GONE

            label.setPadding(
                itemView.resources.getDimensionPixelOffset(R.dimen.default_padding_double),
                label.paddingTop,
                label.paddingEnd,
                label.paddingBottom
            )
            radioButton.setPadding(
                radioButton.paddingStart,
                radioButton.paddingTop,
                itemView.resources.getDimensionPixelOffset(R.dimen.selling_item_radio_button_end),
                radioButton.paddingBottom
            )
        }
    }

    private companion object {
        fun onItemClick(viewHolder: SellingCategoryFinalViewHolder, view: View) {
            // The radio button is checked at once for feedback, but the selected field keeps the
            // value bind gave it.
            if(!viewHolder.selected) {
                viewHolder.binding.radioButton.isChecked = true
                PMRxBusHelper.postEvent(SellingCategoryFinalClickEvent(viewHolder.category))
            } else {
                PMRxBusHelper.postEvent(SellingCategoryCloseClickEvent())
            }
        }
    }
}
