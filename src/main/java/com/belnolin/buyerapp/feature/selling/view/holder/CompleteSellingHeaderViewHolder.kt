/*
 * Binds the header row of the complete-selling form. bindHeader takes the field data from the view
 * model's formItems at this holder's adapter position and binds it. A tap on the row passes the
 * view model to onFieldClicked through bindItem.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import android.view.View
import com.belnolin.buyerapp.databinding.ItemCompleteSellingHomeHeaderBinding
import com.belnolin.buyerapp.feature.selling.model.SellingHomeCommonFormFieldData
import com.belnolin.buyerapp.feature.selling.model.SellingHomeFormFieldData
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingViewModel

class CompleteSellingHeaderViewHolder(private val binding: ItemCompleteSellingHomeHeaderBinding)
    : SellingViewHolder(binding.completeSellingHeader, binding) {

    override fun bindItem(item: Any?) {
        onFieldClicked(item as SellingViewModel)
    }

    override fun bindCommonField(dataField: SellingHomeCommonFormFieldData) {
        super.bindCommonField(dataField)
        // A null from hasError() means no error. INVISIBLE hides the icon but keeps its space, so
        // the layout does not shift.
        if (dataField.hasError() == null) {
            binding.completeSellingHeader.fieldErrorIcon.visibility = View.INVISIBLE
        } else {
            binding.completeSellingHeader.fieldErrorIcon.visibility = View.VISIBLE
        }
    }

    fun bindHeader(sellingViewModel: SellingViewModel) {
        bindFormField(sellingViewModel)
        itemView.setOnClickListener { bindItem(sellingViewModel) }
    }

    private fun bindFormField(sellingViewModel: SellingViewModel) {
        // The holder must sit at a valid adapter position whose formItems entry is a
        // SellingHomeFormFieldData; otherwise the index or the cast throws.
        val data = sellingViewModel.formItems[adapterPosition] as SellingHomeFormFieldData
        // A blank label is replaced by a non-empty title, and the error is cleared. For example,
        // label "" and title "Book" give label "Book". A null or empty title leaves the label
        // blank.
        if (data.label.isBlank() && sellingViewModel.title != null && sellingViewModel.title!!.length > 0) {
            data.label = sellingViewModel.title
            data.setError(false)
        }

        bindCommonField(data)
    }
}
