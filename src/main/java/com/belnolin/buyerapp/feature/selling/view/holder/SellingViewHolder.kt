/*
 * Base RecyclerView holder for selling form rows. It draws a field's title, label and completion
 * icon, and turns a tap into a navigation request. On a tap, fillFormFieldInput builds a
 * SellingFormFieldInput from the server field definition and from any values the view model
 * already holds. onFieldClicked then packs that input and some type-specific extras into an Intent
 * aimed at the activity class of the input's type. The Intent is not started here: it is posted on
 * PMRxBusHelper inside a SellingFieldClickEvent. Subclasses bind their own data through bindItem.
 */
package com.belnolin.buyerapp.feature.selling.view.holder

import android.content.Intent
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemSellingHomeFieldBinding
import com.belnolin.buyerapp.feature.selling.model.SellingFormFieldInput
import com.belnolin.buyerapp.feature.selling.model.SellingHomeCommonFormFieldData
import com.belnolin.buyerapp.feature.selling.model.SellingHomeFormFieldData
import com.belnolin.buyerapp.feature.selling.view.event.SellingFieldClickEvent
import com.belnolin.buyerapp.feature.selling.viewmodel.SellingViewModel
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormField
import com.belnolin.buyerapp.repository.webservice.model.selling.SellingFormFieldTypeEnum
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * The row's root view comes from itemVBinding when one is given, else from itemBinding, but the
 * status icon, title and label are always written through itemBinding.
 */
@StabilityInferred(parameters = 0)
abstract class SellingViewHolder(private val itemBinding: ItemSellingHomeFieldBinding,
                                 itemVBinding: ViewBinding? = null) : RecyclerView.ViewHolder(itemVBinding?.root ?: itemBinding.root) {

    protected fun onFieldClicked(model: SellingViewModel) {
        // adapterPosition indexes model.formItems, and the cast throws if the entry there is not a
        // SellingHomeFormFieldData.
        val fieldModel = model.formItems[adapterPosition] as SellingHomeFormFieldData
        // A null sellingFormField makes the !! on the next call throw.
        val sellingFormField = fieldModel.sellingFormField
        val formFieldInput = SellingFormFieldInput()
        fillFormFieldInput(formFieldInput, sellingFormField!!, model)

        // fillFormFieldInput never sets valueList, so the field's own valuesList fills it unless
        // the new input already holds entries.
        if (formFieldInput.valueList.isNullOrEmpty()) {
            formFieldInput.valueList = sellingFormField.valuesList
        }

        // The activity follows the input's type, which fillFormFieldInput turns into INTEGER for
        // any field with units.
        val intent = Intent(itemView.context, formFieldInput.type.activityClass)
        intent.putExtra("EXTRA_SELLING_TYPE_FLAG", model.hasProductId())
        intent.putExtra("EXTRA_SELLING_FORM_FIELD_INPUT", formFieldInput)
        intent.putExtra("EXTRA_SELLING_FORM_FIELD_HELP", sellingFormField.fieldHelp?.body)
        when (sellingFormField.type) {
            SellingFormFieldTypeEnum.SHARED -> addFormExtras(sellingFormField, intent, model)
            // This case differs from SHARED in two ways: it always turns on custom values, and it
            // adds the row's simple values when there are any.
            SellingFormFieldTypeEnum.SHARED_OTHER -> {
                if (!fieldModel.simpleValueList.isNullOrEmpty()) {
                    intent.putExtra("EXTRA_SELLING_FORM_SIMPLE_VALUES_LIST", fieldModel.simpleValueList)
                }
                intent.putExtra("EXTRA_SELLING_FORM_HAS_CUSTOM_VALUE_FEATURE", true)
                addFormExtras(sellingFormField, intent, model)
            }
            SellingFormFieldTypeEnum.CLOB -> intent.putExtra("EXTRA_SELLING_FORM_COMMENT_MAX_SIZE", sellingFormField.checkRules?.maxLength)
            else  -> {}
        }
        PMRxBusHelper.postEvent(SellingFieldClickEvent(intent, sellingFormField.key, 11))
    }

    private fun addFormExtras(sellingFormField: SellingFormField, intent: Intent, model: SellingViewModel) {
        // SHARED_OTHER always gets filtering. Plain SHARED gets it only when longValueList is
        // true, and null counts as false.
        val hasFilterFeature = sellingFormField.type != SellingFormFieldTypeEnum.SHARED ||  sellingFormField.longValueList == true
        intent.putExtra("EXTRA_SELLING_FORM_NAME_KEY", sellingFormField.nameKey)
        intent.putExtra("EXTRA_SELLING_FORM_ALIAS", model.sellingForm?.formAlias)
        // The HashMap cast gives putExtra a Serializable map. It throws if getMasterValues returns
        // a different Map type.
        intent.putExtra("EXTRA_SELLING_MASTER_VALUE_KEY_BY_NAME_KEYS", model.getMasterValues(sellingFormField) as HashMap<*, *>)
        intent.putExtra("EXTRA_SELLING_FORM_HAS_FILTER_FEATURE", hasFilterFeature)
    }

    protected open fun bindCommonField(dataField: SellingHomeCommonFormFieldData) {
        val errorImgResId: Int
        val errorDesc: String?

        if (dataField.hasError() == null || dataField.hasError() == true) {
            errorImgResId = R.drawable.ic_warning
            errorDesc = itemView.context.getString(R.string.generic_missing_mandatory_description)
        } else {
            errorImgResId = R.drawable.ic_mark_on
            errorDesc = itemView.context.getString(R.string.generic_completed_mandatory_description)
        }
        itemBinding.fieldStatusIcon.contentDescription = errorDesc
        itemBinding.fieldTitle.text = dataField.title
        itemBinding.fieldLabel.text = dataField.label
        itemBinding.fieldStatusIcon.setImageResource(errorImgResId)
        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not a
        // status is known.
        if (dataField.hasError() != null) {
            itemBinding.fieldStatusIcon.visibility = View.VISIBLE
        } else {
            itemBinding.fieldStatusIcon.visibility = View.INVISIBLE
        }
    }

    /**
     * Copies the field definition into the input, then overlays state that was already entered.
     * The label serves as both title and hint.
     */
    protected fun fillFormFieldInput(formFieldInput: SellingFormFieldInput, formField: SellingFormField, model: SellingViewModel) {
        formFieldInput.key = formField.key
        formFieldInput.title = formField.label
        formFieldInput.type = formField.type
        formFieldInput.maxNumOfValue = formField.checkRules?.maxNumOfValue
        formFieldInput.maxLength = formField.checkRules?.maxLength
        formFieldInput.hintValue = formField.label
        formFieldInput.units = formField.unitsList
        // Any unit in unitsList forces INTEGER, overriding formField.type. For example, a TEXT
        // field with units "kg" and "t" opens the integer editor.
        if (formFieldInput.units.size > 0) {
            formFieldInput.type = SellingFormFieldTypeEnum.INTEGER
        }
        // Saved request parameters win over the field's defaults. When none exist, values stay
        // untouched and only the field's default unit is used.
        val requestParam = model.requestParameters.getValuesByKey(formField.key)
        if (requestParam != null) {
            formFieldInput.values = requestParam.values
            formFieldInput.selectedUnit = requestParam.unit
        } else {
            formFieldInput.selectedUnit = formField.unit
        }
    }

    /**
     * Does nothing by default. Subclasses override it to bind their row data.
     */
    open fun bindItem(value: Any?) {}
}
