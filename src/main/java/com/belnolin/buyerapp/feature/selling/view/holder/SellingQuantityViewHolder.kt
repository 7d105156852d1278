/*
 * Binds the quantity row and, on a tap or through bindItem, builds an intent for
 * SellingQuantityActivity. The intent carries inputs filled from the row's form field and the view
 * model. The intent is not started here: it is posted on the Rx bus in a SellingFieldClickEvent
 * together with the field key.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import android.content.Intent
import com.belnolin.buyerapp.databinding.ItemSellingHomeFieldBinding
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput
import com.belnolin.buyerapp.feature.selling.model.SellingHomeFormFieldData
import com.belnolin.buyerapp.feature.selling.view.activity.SellingQuantityActivity
import com.belnolin.buyerapp.feature.selling.view.event.SellingFieldClickEvent
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The quantity row of the advert form: opens the quantity editor (request 13) with the quantity
 * field and, when the form has one, the unlimited quantity field.
 */
class SellingQuantityViewHolder(binding: ItemSellingHomeFieldBinding) : SellingViewHolder(binding) {

    fun bind(viewModel: SellingViewModel) {
        // Throws ClassCastException unless the item at this position is a
        // SellingHomeFormFieldData, so the adapter must give this holder only such items.
        val item = viewModel.formItems[adapterPosition] as SellingHomeFormFieldData
        bindCommonField(item)
        itemView.setOnClickListener { openQuantityEditor(viewModel) }
    }

    /**
     * Lets a caller open the editor without a tap; any value that is not a SellingViewModel does
     * nothing.
     */
    override fun bindItem(value: Any?) {
        (value as? SellingViewModel)?.let { openQuantityEditor(it) }
    }

    private fun openQuantityEditor(model: SellingViewModel) {
        // Read again at click time, so the row's current position is used.
        val item = model.formItems[adapterPosition] as SellingHomeFormFieldData
        // A row without a form field posts nothing.
        val field = item.sellingFormField ?: return
        val input = SellingFormFieldInput()
        fillFormFieldInput(input, field, model)
        val intent = Intent(itemView.context, SellingQuantityActivity::class.java)
        intent.putExtra("EXTRA_SELLING_TYPE_FLAG", model.hasProductId())
        intent.putExtra("EXTRA_SELLING_FORM_FIELD_INPUT", input)
        // The unlimited-quantity extra is added only when the view model has a formField;
        // otherwise the intent lacks it.
        model.formField?.let { unlimitedField ->
            val unlimitedInput = SellingFormFieldInput()
            fillFormFieldInput(unlimitedInput, unlimitedField, model)
            intent.putExtra("EXTRA_SELLING_FORM_UNLIMITED_QUANTITY_FIELD_INPUT", unlimitedInput)
        }
        PMRxBusHelper.postEvent(SellingFieldClickEvent(intent, field.key, 13))
    }
}
