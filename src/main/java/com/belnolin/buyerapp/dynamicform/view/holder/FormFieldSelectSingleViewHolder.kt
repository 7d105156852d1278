/*
 * Shows a single-choice field as a title plus the label of the chosen option. Tapping the cell
 * posts a PMFormFieldSelectSingleEvent carrying the field on the bus, so the choice is made
 * outside this holder. bind looks up the option whose value matches the stored value, and the
 * validation message goes to the value text through setError.
 */
package com.belnolin.buyerapp.dynamicform.view.holder

import android.view.View
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.databinding.ItemFormFieldSelectSingleBinding
import com.belnolin.buyerapp.dynamicform.view.event.PMFormFieldSelectSingleEvent
import com.belnolin.buyerapp.dynamicform.viewmodel.ItemFormViewModel
import com.belnolin.buyerapp.util.PMRxBusHelper

/**
 * Class representing a select single field. Displaying the selected element.
 */
class FormFieldSelectSingleViewHolder(
    private val binding: ItemFormFieldSelectSingleBinding
) : FormFieldViewHolder(binding), View.OnClickListener {

    init {
        // Call onClick on the item click
        itemView.setOnClickListener(this)
    }

    override fun bind(value: ItemFormViewModel, locked: Boolean) {
        super.bind(value, locked)

        // Fill the view with data
        val id = value.value
        val values = value.values

        binding.titleView.text = value.label

        // Takes the first option whose value equals the stored id. With value "2" and options "1"
        // and "2", the second option's label is shown; with no options or no match, the
        // not-selected string is shown.
        val item = values?.firstOrNull { id.equals(it.value) }
        val notSelectedText = itemView.resources.getString(R.string.form_select_notselected)

        binding.valueView.text = item?.label ?: notSelectedText

        setError(value.validatorMessage)
    }

    /**
     * Show or hide the bottom separator view.
     */
    fun displayBottomSeparator(enable: Boolean) {
        // Shown only when a caller asks for it; the holder itself never calls this.
        binding.bottomSeparator.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun lockField(locked: Boolean) {
        // Locking disables the whole cell, so taps no longer reach onClick and no event is posted.
        itemView.isEnabled = !locked
    }

    override fun onClick(v: View?) {
        PMRxBusHelper.postEvent(PMFormFieldSelectSingleEvent(itemFormViewModel.field))
    }

    override fun setError(message: CharSequence?) {
        when {
            message == null || message.isNotEmpty() -> {
                binding.valueView.isActivated = true
                binding.valueView.text = message
            }

            else -> binding.valueView.isActivated = false
        }
    }
}
