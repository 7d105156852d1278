/*
 * Shows a dynamic form as a RecyclerView list with one row per field held by the view model. Each
 * field's type string becomes a FormFieldTypeEnum whose ordinal serves as the view type.
 * onCreateViewHolder turns the ordinal back into the enum to pick a layout and holder, and
 * onBindViewHolder passes each holder its field's item view model plus the shared loading flag.
 * setLoading flips that flag and rebinds every row.
 */
package com.belnolin.buyerapp.dynamicform.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belnolin.buyerapp.databinding.ItemFormDescriptionBlockBinding
import com.belnolin.buyerapp.databinding.ItemFormFieldBooleanBinding
import com.belnolin.buyerapp.databinding.ItemFormFieldPasswordBinding
import com.belnolin.buyerapp.databinding.ItemFormFieldSelectSingleBinding
import com.belnolin.buyerapp.databinding.ItemFormFieldTextBinding
import com.belnolin.buyerapp.databinding.ItemFormFieldTextWithSuggestionsBinding
import com.belnolin.buyerapp.databinding.ItemFormSendBinding
import com.belnolin.buyerapp.dynamicform.model.FormFieldTypeEnum
import com.belnolin.buyerapp.dynamicform.view.holder.AbstractFormFieldTextViewHolder
import com.belnolin.buyerapp.dynamicform.view.holder.FormDescriptionViewHolder
import com.belnolin.buyerapp.dynamicform.view.holder.FormFieldBooleanViewHolder
import com.belnolin.buyerapp.dynamicform.view.holder.FormFieldDateViewHolder
import com.belnolin.buyerapp.dynamicform.view.holder.FormFieldSelectSingleViewHolder
import com.belnolin.buyerapp.dynamicform.view.holder.FormFieldTextWithSuggestionsViewHolder
import com.belnolin.buyerapp.dynamicform.view.holder.FormFieldViewHolder
import com.belnolin.buyerapp.dynamicform.view.holder.FormSendViewHolder
import com.belnolin.buyerapp.dynamicform.viewmodel.FormViewModel

/**
 * The rows of a dynamic form, one per field of [viewModel], the field type being the view type.
 * Links in descriptions are handed to [onFormFieldAction]; while the form is sent the fields are
 * locked (setLoading).
 */
open class FormAdapter(
    protected val viewModel: FormViewModel,
    private val onFormFieldAction: ((action: Any?) -> Unit)?
) : RecyclerView.Adapter<FormFieldViewHolder>() {

    /**
     * Shared by every row and read only at bind time, so it changes the rows only after setLoading
     * triggers a rebind.
     */
    private var loading = false

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
        // A whole-list refresh, because the flag touches every row rather than one position.
        notifyDataSetChanged()
    }

    override fun getItemCount() = viewModel.fieldCount()

    /**
     * Ordinal round trip: onCreateViewHolder indexes FormFieldTypeEnum.entries with this value, so
     * the two stay in step only while both read the same enum order.
     */
    override fun getItemViewType(position: Int) =
        FormFieldTypeEnum.getByType(viewModel.getItemViewModel(position).field.type).ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormFieldViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Adapts the nullable action callback to a plain URL handler; with no callback set, a
        // clicked link does nothing. Only the boolean and description rows receive it.
        val onUrlClick: (String) -> Unit = { url -> onFormFieldAction?.invoke(url) }
        return when (FormFieldTypeEnum.entries[viewType]) {
            FormFieldTypeEnum.TEXT, FormFieldTypeEnum.EMAIL, FormFieldTypeEnum.NUMBER, FormFieldTypeEnum.PHONE_NUMBER ->
                FormFieldTextViewHolder(ItemFormFieldTextBinding.inflate(inflater, parent, false))
            FormFieldTypeEnum.PASSWORD -> FormFieldPasswordViewHolder(ItemFormFieldPasswordBinding.inflate(inflater, parent, false))
            FormFieldTypeEnum.TEXT_WITH_SUGGESTION ->
                FormFieldTextWithSuggestionsViewHolder(ItemFormFieldTextWithSuggestionsBinding.inflate(inflater, parent, false))
            FormFieldTypeEnum.SELECT_SINGLE, FormFieldTypeEnum.SELECT_ALTERNATE ->
                FormFieldSelectSingleViewHolder(ItemFormFieldSelectSingleBinding.inflate(inflater, parent, false))
            FormFieldTypeEnum.BOOLEAN ->
                FormFieldBooleanViewHolder(ItemFormFieldBooleanBinding.inflate(inflater, parent, false), onUrlClick)
            // Date fields reuse the one-line text layout but get their own holder.
            FormFieldTypeEnum.DATE -> FormFieldDateViewHolder(ItemFormFieldTextBinding.inflate(inflater, parent, false))
            FormFieldTypeEnum.SEND -> FormSendViewHolder(ItemFormSendBinding.inflate(inflater, parent, false))
            else -> FormDescriptionViewHolder(ItemFormDescriptionBlockBinding.inflate(inflater, parent, false), onUrlClick)
        }
    }

    override fun onBindViewHolder(holder: FormFieldViewHolder, position: Int) {
        // The holder gets the current loading flag on each bind, so recycled rows pick up the
        // latest value.
        holder.bind(viewModel.getItemViewModel(position), loading)
    }

    /** A one-line text field (text, e-mail, number, phone number). */
    private class FormFieldTextViewHolder(binding: ItemFormFieldTextBinding) :
        AbstractFormFieldTextViewHolder(binding, binding.inputLayout, binding.valueEditText, binding.errorMessage)

    /** A password field. */
    private class FormFieldPasswordViewHolder(binding: ItemFormFieldPasswordBinding) :
        AbstractFormFieldTextViewHolder(
            binding, binding.passwordInputLayout, binding.passwordValueEditText, binding.passwordErrorMessage
        )
}
