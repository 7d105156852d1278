/*
 * Base for form cells built from a TextInputLayout, an EditText and a separate error TextView,
 * keeping the field's view model in step with the typed text. Typing goes through afterTextChanged
 * into the view model's value. Losing focus runs the validator, refreshes the message under the
 * field and sends a tag event. bind fills the label, text and enabled state from the view model.
 * The hint and its padding follow whether the field has focus or holds text. When there is no
 * error, the error TextView shows the field's description instead.
 */
package com.belnolin.buyerapp.dynamicform.view.holder

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import com.belnolin.buyerapp.R
import com.belnolin.buyerapp.dynamicform.view.interfaces.FormFieldDescriptionInterface
import com.belnolin.buyerapp.dynamicform.viewmodel.ItemFormViewModel

/**
 * Base ViewHolder for our dynamic form text view.
 */
abstract class AbstractFormFieldTextViewHolder(
    binding: ViewBinding,
    private val inputLayout: TextInputLayout,
    private val valueEditText: EditText,
    private val errorMessage: TextView
) : FormFieldViewHolder(binding), TextWatcher, FormFieldDescriptionInterface, View.OnFocusChangeListener {

    /**
     * Empty for disabled fields, so a disabled cell never shows its description under the input.
     */
    override val description: String
        get() = if (itemFormViewModel.isDisabled) "" else itemFormViewModel.description ?: ""

    init {
        // Listeners
        valueEditText.onFocusChangeListener = this
        valueEditText.addTextChangedListener(this)

        // Tapping anywhere in the cell, not only on the EditText, focuses the input and asks for
        // the soft keyboard.
        itemView.setOnClickListener { onClick() }
    }

    /**
     * Called on view click.
     */
    private fun onClick() {
        // Request Focus
        valueEditText.requestFocus()

        // Open the keyboard
        val imm = itemView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(valueEditText, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun afterTextChanged(s: Editable?) {
        itemFormViewModel.value = s.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun bind(value: ItemFormViewModel, locked: Boolean) {
        super.bind(value, locked)

        inputLayout.isHintEnabled = true
        inputLayout.hint = value.label
        // The text watcher is attached in init, so this setText also runs afterTextChanged and
        // writes the bound text back into the view model's value.
        valueEditText.setText(value.value)

        // An empty or null value turns the hint off and uses normal padding; any text turns it on.
        setHintEnabled(!value.value.isNullOrEmpty())
        setDescriptionErrorMessage(value.validatorMessage)

        // A field is editable only when the form is not locked and the view model does not mark it
        // disabled.
        inputLayout.isEnabled = !locked && !value.isDisabled
        valueEditText.isEnabled = !locked && !value.isDisabled
        itemView.isClickable = !locked && !value.isDisabled

        valueEditText.contentDescription = value.field.name
    }

    override fun lockField(locked: Boolean) {
        inputLayout.isEnabled = !locked && !itemFormViewModel.isDisabled
        valueEditText.isEnabled = !locked && !itemFormViewModel.isDisabled
        itemView.isEnabled = !locked && !itemFormViewModel.isDisabled
    }

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val valueEditText = v as EditText

        // Scroll to the end
        if (hasFocus) {
            // Moves the cursor after the last character, so editing continues at the end of the
            // existing text.
            valueEditText.setSelection(valueEditText.text.length)
        }
        // Validate the value
        else {
            // Validate the edittext
            itemFormViewModel.validator!!.validate(null)
            // The message is read back from the view model after validating, so the text shown
            // reflects the latest validation.
            setDescriptionErrorMessage(itemFormViewModel.validatorMessage)

            // Report the tag on the input focus lost
            sendTagEvent()
        }

        // The hint with focus or not empty
        setHintEnabled(hasFocus || !hasFocus && !valueEditText.text.isNullOrEmpty())
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Set the global description error message.
     */
    override fun setDescriptionErrorMessage(message: CharSequence?) {
        setError(message ?: "")
        // With message "" and a non-empty description, setError first hides the error view and
        // clears the activated state, then this block shows the description in its place; a
        // non-empty message keeps the error text instead.
        if (description.isNotEmpty() && message != null && message.isEmpty()) {
            errorMessage.visibility = View.VISIBLE
            errorMessage.text = description
        }
    }

    override fun setError(message: CharSequence?) {
        // The layout, the input and the message are activated or deactivated together, so all
        // three switch between error and normal state at once.
        if (message != null && message.isNotEmpty()) {
            errorMessage.visibility = View.VISIBLE
            errorMessage.text = message

            // Activated
            inputLayout.isActivated = true
            valueEditText.isActivated = true
            errorMessage.isActivated = true
        } else {
            errorMessage.visibility = View.GONE

            // Activated
            inputLayout.isActivated = false
            valueEditText.isActivated = false
            errorMessage.isActivated = false
        }
    }

    /**
     * Enabled or disable the hint.
     */
    protected fun setHintEnabled(enabled: Boolean) {
        inputLayout.isHintEnabled = enabled

        // Horizontal padding stays padding_normal, while top and bottom switch to padding_30dp
        // when the hint is on and back to padding_normal when it is off.
        val paddingNormal = itemView.resources.getDimensionPixelSize(R.dimen.padding_normal)
        val paddingTop = if (enabled) itemView.resources.getDimensionPixelSize(R.dimen.padding_30dp) else paddingNormal

        inputLayout.setPadding(paddingNormal, paddingTop, paddingNormal, paddingTop)
    }
}
