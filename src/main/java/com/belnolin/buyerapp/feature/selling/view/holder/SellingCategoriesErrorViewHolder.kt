/*
 * Shows the no-result message row of a selling list, picking one of two string resources by a
 * single flag.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSellingCharacteristicErrorBinding

/**
 * Selling Categories List Error View Holder
 */
@StabilityInferred(parameters = 0)
class SellingCategoriesErrorViewHolder(private val binding:ItemSellingCharacteristicErrorBinding)
    : RecyclerView.ViewHolder(binding.root) {

    /**
     * True selects the characteristics no-result text and false the categories one; the text is
     * replaced on every call, so a recycled holder does not keep its previous message.
     */
    fun setMessage(isEmpty: Boolean) {
        binding.message.text = if(isEmpty) {
            itemView.resources.getString(R.string.title_characteristics_no_result)
        } else {
            itemView.resources.getString(R.string.title_categories_no_result)
        }
    }
}
