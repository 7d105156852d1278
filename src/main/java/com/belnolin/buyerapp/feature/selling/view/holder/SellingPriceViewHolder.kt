/*
 * Drives the price row of the selling form. Shared field display comes from
 * `SellingViewHolder.bindCommonField`. A tap, or a call to `bindItem`, builds a
 * `SellingFormFieldInput` holding the field's label, bounds and maximum length. It wraps that
 * input with the product and optional pickup data in an `Intent` for `SellingPriceActivity`. The
 * intent is then posted inside a `SellingFieldClickEvent` instead of starting the activity here.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import android.content.Intent
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSellingHomeFieldBinding
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput
import com.belnolin.buyerapp.feature.selling.model.SellingHomeFormFieldData
import com.belnolin.buyerapp.feature.selling.view.activity.SellingPriceActivity
import com.belnolin.buyerapp.feature.selling.view.event.SellingFieldClickEvent
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingViewModel
import com.belnolin.buyerapp.util.NumberUtils
import com.belnolin.buyerapp.util.PMRxBusHelper

class SellingPriceViewHolder(binding: ItemSellingHomeFieldBinding) : SellingViewHolder(binding) {
    /**
     * Opens the editor at once instead of binding; `item` must be a `SellingViewModel` or the cast
     * throws.
     */
    override fun bindItem(item: Any?) {
        openPriceEditor(item as SellingViewModel)
    }

    fun bind(viewModel: SellingViewModel) {
        // The entry at this holder's position in formItems must be a SellingHomeFormFieldData, or
        // the cast throws.
        val item = viewModel.formItems[adapterPosition] as SellingHomeFormFieldData

        super.bindCommonField(item)

        itemView.setOnClickListener { onClick(viewModel) }
    }

    private fun onClick(model: SellingViewModel) {
        openPriceEditor(model)
    }

    private fun openPriceEditor(model: SellingViewModel) {
        // The entry is looked up again at click time by the current `adapterPosition`, so a moved
        // row still opens its own field.
        val item = model.formItems[adapterPosition] as SellingHomeFormFieldData
        val sellingFormField = item.sellingFormField

        val maxValue = sellingFormField.checkRules?.maxValue
        val minValue = sellingFormField.checkRules?.minValue

        val input = SellingFormFieldInput()
        fillFormFieldInput(input, sellingFormField, model)
        // These are set after `fillFormFieldInput`, so they override any values it wrote to the
        // same fields.
        input.maxValue = maxValue
        input.minValue = minValue
        input.hintValue = sellingFormField.label
        input.maxLength = sellingFormField.checkRules?.maxLength

        // The error text shows both bounds formatted with two decimals; when `checkRules` is null,
        // both bounds are passed as null.
        input.errorMessage = itemView.context.getString(R.string.selling_form_field_number_out_of_range,
                                                        NumberUtils.formatWithTwoDecimals(minValue, true),
                                                        NumberUtils.formatWithTwoDecimals(maxValue, true))
        val intent = Intent(itemView.context, SellingPriceActivity::class.java)
        intent.putExtra("EXTRA_SELLING_TYPE_FLAG", model.hasProductId())
        intent.putExtra("EXTRA_SELLING_FORM_FIELD_INPUT", input)
        intent.putExtra("EXTRA_SELLING_FORM_PRODUCT_INFO", model.product)
        // Pickup value and minimum pickup price are added only when the view model has a
        // `fieldInput`.
        if (model.fieldInput != null) {
            intent.putExtra("EXTRA_SELLING_FORM_SHIPPING_PICKUP", model.fieldInput?.value ?: null)
            intent.putExtra("EXTRA_SELLING_FORM_SHIPPING_PICKUP_MIN_VALUE", model.minimumPickupPrice)
        }
        PMRxBusHelper.postEvent(SellingFieldClickEvent(intent, sellingFormField.key, 12))
    }
}
