/*
 * Checkbox cell whose text is the view model's label, storing the checked state in the view
 * model's value as "true" or "false". Clicks on the cell, on the text outside a link and on the
 * checkbox itself all update the value. URL links inside the text go to the optional onUrlClick
 * callback. One TextView below shows either the validation error or, when there is none, the
 * field's description.
 */
package com.belnolin.buyerapp.dynamicform.view.holder

import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import com.belnolin.buyerapp.common.view.text.FormLinkMovementMethod
import com.belnolin.buyerapp.databinding.ItemFormFieldBooleanBinding
import com.belnolin.buyerapp.dynamicform.view.interfaces.FormFieldDescriptionInterface
import com.belnolin.buyerapp.dynamicform.viewmodel.ItemFormViewModel
import com.belnolin.buyerapp.extension.parseHtmlIfTagged

/**
 * Class representing a boolean cell.
 */
class FormFieldBooleanViewHolder(
    private val binding: ItemFormFieldBooleanBinding,
    private val onUrlClick: ((url: String) -> Unit)? = null
) : FormFieldViewHolder(binding), FormLinkMovementMethod.OnClickListener,
    View.OnClickListener, FormFieldDescriptionInterface {

    override val description: String
        get() = itemFormViewModel.description ?: ""

    init {
        // Listeners
        itemView.setOnClickListener(this)

        // A direct click on the checkbox has already toggled it, so only the new state is written
        // back.
        binding.checkBox.setOnClickListener {
            itemFormViewModel.value = binding.checkBox.isChecked.toString()
        }
    }

    override fun bind(value: ItemFormViewModel, locked: Boolean) {
        super.bind(value, locked)

        // Description with link movement
        binding.descriptionView.movementMethod = FormLinkMovementMethod(this)
        binding.descriptionView.text = value.label?.parseHtmlIfTagged() ?: ""
        binding.descriptionView.isEnabled = !value.isDisabled

        // Set checkbox value
        binding.checkBox.isChecked = value.value?.toBoolean() ?: false

        setDescriptionErrorMessage(value.validatorMessage)
    }

    override fun lockField(locked: Boolean) {
        binding.checkBox.isEnabled = !locked
    }

    override fun onClick(link: ClickableSpan?) {
        when (link) {
            // A null link means the tap on the text hit no span, so it toggles the box like a tap
            // on the cell.
            null -> toggle()
            is URLSpan -> onUrlClick?.invoke(link.url)
        }
    }

    override fun onClick(v: View?) = toggle()

    private fun toggle() {
        // Checks both the lock set by lockField and the view model's disabled flag, so taps
        // outside the checkbox cannot change a locked or disabled field.
        if (!binding.checkBox.isEnabled || itemFormViewModel.isDisabled) return
        binding.checkBox.toggle()
        itemFormViewModel.value = binding.checkBox.isChecked.toString()
    }

    /**
     * Set the global description error message.
     */
    override fun setDescriptionErrorMessage(message: CharSequence?) {
        // An error wins over the description. For example, message "Required" is shown activated,
        // while a null or "" message with description "Optional" shows "Optional" without
        // activation.
        when {
            // Set an error message
            !message.isNullOrEmpty() -> {
                binding.errorMessage.visibility = View.VISIBLE
                binding.errorMessage.text = message
                binding.errorMessage.isActivated = true
            }

            //  Set a description message
            description.isNotEmpty() -> {
                binding.errorMessage.visibility = View.VISIBLE
                binding.errorMessage.text = description
                binding.errorMessage.isActivated = false
            }

            // Hide the error
            else -> binding.errorMessage.visibility = View.GONE
        }
    }
}
