/*
 * Binds the shipping row, whose label is rebuilt from the chosen shipping types on every bind. A
 * tap or bindItem builds an intent for SellingShippingActivity carrying one input per shipping
 * type, the zip code and phone inputs, the minimum pickup price and the current price. The intent
 * is posted on the Rx bus as a SellingFieldClickEvent under the shipping field's key.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import android.content.Intent
import com.belnolin.buyerapp.databinding.ItemSellingHomeFieldBinding
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput
import com.belnolin.buyerapp.feature.selling.model.SellingFormStaticFieldsEnum
import com.belnolin.buyerapp.feature.selling.model.SellingHomeFormShippingFieldData
import com.belnolin.buyerapp.feature.selling.view.activity.SellingShippingActivity
import com.belnolin.buyerapp.feature.selling.view.event.SellingFieldClickEvent
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The shipping row of the advert form: shows the shipping types chosen and opens the shipping
 * editor (request 14) with home delivery (PMK0000302), pick-up (PMK0000303), zip code and phone.
 */
class SellingShippingViewHolder(binding: ItemSellingHomeFieldBinding) : SellingViewHolder(binding) {

    fun bind(viewModel: SellingViewModel) {
        val item = viewModel.formItems[adapterPosition] as SellingHomeFormShippingFieldData
        // Example: values {PMK0000302: "X", PMK0000303: null} give the label "X"; an empty map
        // gives "".
        item.label = item.values.values.filterNotNull().joinToString(", ")
        bindCommonField(item)
        itemView.setOnClickListener { openShippingEditor(viewModel, item) }
    }

    override fun bindItem(value: Any?) {
        // Any value that is not a SellingViewModel does nothing.
        val model = value as? SellingViewModel ?: return
        openShippingEditor(model, model.formItems[adapterPosition] as SellingHomeFormShippingFieldData)
    }

    private fun openShippingEditor(model: SellingViewModel, item: SellingHomeFormShippingFieldData) {
        // Without a shipping field under the SHIPPING key, nothing opens.
        val shippingField = item.fields[SellingFormStaticFieldsEnum.SHIPPING.key] ?: return
        val input = SellingFormFieldInput()
        fillFormFieldInput(input, shippingField, model)
        val intent = Intent(itemView.context, SellingShippingActivity::class.java)
        intent.putExtra("EXTRA_SELLING_TYPE_FLAG", model.hasProductId())
        intent.putExtra("EXTRA_SELLING_FORM_FIELD_INPUT", input)
        intent.putExtra("EXTRA_SELLING_FORM_SHIPPING_DELIVERY", shippingTypeInput(item, "PMK0000302"))
        intent.putExtra("EXTRA_SELLING_FORM_SHIPPING_PICKUP", shippingTypeInput(item, "PMK0000303"))
        intent.putExtra("EXTRA_SELLING_FORM_SHIPPING_PICKUP_MIN_VALUE", model.minimumPickupPrice)
        // The first value of the price parameter, or null when no price is set.
        intent.putExtra(
            "EXTRA_SELLING_FORM_SHIPPING_CURRENT_PRICE",
            model.requestParameters.getValuesByKey(SellingFormStaticFieldsEnum.PRICE.key)?.values?.firstOrNull()
        )
        // If the zip code field is missing, the input is still sent, empty apart from its
        // maxLength of 20.
        intent.putExtra("EXTRA_SELLING_FORM_SHIPPING_ZIPCODE", fieldInput(item, SellingFormStaticFieldsEnum.ZIPCODE.key, model))
        intent.putExtra(
            "EXTRA_SELLING_FORM_SHIPPING_PHONE_NUMBER",
            fieldInput(item, SellingFormStaticFieldsEnum.PHONE_NUMBER.key, model)
        )
        PMRxBusHelper.postEvent(SellingFieldClickEvent(intent, shippingField.key, 14))
    }

    /** A shipping type offered by the form: its label, and "true" as value when it is chosen. */
    private fun shippingTypeInput(item: SellingHomeFormShippingFieldData, typeKey: String) = SellingFormFieldInput().apply {
        // The type key becomes the input's key.
        key = typeKey
        // Null when the form does not offer this type.
        title = item.shippingTypesAvailable[typeKey]
        // Chosen means the key is present in values, even if its mapped label is null.
        value = if (item.values.containsKey(typeKey)) true.toString() else null
    }

    private fun fieldInput(item: SellingHomeFormShippingFieldData, key: String, model: SellingViewModel) =
        SellingFormFieldInput().also { input ->
            item.fields[key]?.let { field ->
                fillFormFieldInput(input, field, model)
                // Replaces whatever value the fill gave with the field's first value, or null.
                input.value = field.values?.firstOrNull()
            }
            // Applies when neither the field nor the fill set a maxLength, and also when the field
            // is absent.
            if (input.maxLength == null) {
                input.maxLength = 20
            }
        }
}
