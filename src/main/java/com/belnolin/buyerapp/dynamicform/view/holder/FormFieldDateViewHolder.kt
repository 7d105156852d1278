package com.belnolin.buyerapp.dynamicform.view.holder

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.DatePicker
import android.widget.TextView
import com.belnolin.buyerapp.databinding.ItemFormFieldTextBinding
import com.belnolin.buyerapp.dynamicform.viewmodel.ItemFormViewModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import java.util.regex.Pattern

/**
 * Class representing a date picker.
 */
class FormFieldDateViewHolder (private val binding: ItemFormFieldTextBinding) :
    AbstractFormFieldTextViewHolder(binding, binding.inputLayout, binding.valueEditText, binding.errorMessage),
    DatePickerDialog.OnDateSetListener {

    private val datePickerDialog: DatePickerDialog

    init {
        // Set listeners to open the picker
        binding.valueEditText.setOnClickListener { onClick() }
        // The row's focus listener is this holder, so giving the row focus opens the calendar.
        itemView.onFocusChangeListener = this

        // Create the datepicker dialog
        val calendar: Calendar = GregorianCalendar()
        calendar.set(Calendar.YEAR, 1980)
        calendar.set(Calendar.DAY_OF_YEAR, 1)

        // The dialog is built once per holder and starts on January 1st of 1980, month 0 and day
        // 1.
        datePickerDialog = DatePickerDialog(itemView.context, this,
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        )
    }

    /**
     * Called on input click.
     */
    private fun onClick() {
        // Open the date picker when the focus is already set on the table cell
        // and propagate the focus event if the focus is not set.
        // So we have the behavior : first tap to define the cell as the active one, second tap open the calendar
        if (itemView.hasFocus()) openCalendar() else itemView.requestFocus()
    }

    /**
     * Open the calendar.
     */
    private fun openCalendar() {
        // Close the keyboard
        val imm = itemView.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden so that it does not stay open behind the dialog.
        imm.hideSoftInputFromWindow(itemView.windowToken, 0)

        // Click the first touchable view of the picker when it shows a year
        datePickerDialog.datePicker.touchables.let { views ->
            if (views.isNotEmpty()) {
                val view = views[0]
                if (view is TextView) {
                    // matches() requires the whole text to be four digits: "1980" matches, but
                    // "Jan 1" does not.
                    val m = Pattern.compile("[0-9]{4}").matcher(view.text)
                    if (m.matches())
                        datePickerDialog.datePicker.touchables[0].performClick()
                }
            }
        }

        // Show the date picker
        datePickerDialog.show()
    }

    override fun bind(value: ItemFormViewModel, locked: Boolean) {
        super.bind(value, locked)

        // Fill the inputLayout with the date
        binding.root.isFocusable = true
        binding.root.isFocusableInTouchMode = true
        // The text box cannot take focus, so focus lands on the root and taps go through onClick.
        // Long press is disabled so the text cannot be selected or pasted.
        binding.valueEditText.isFocusable = false
        binding.valueEditText.isFocusableInTouchMode = false
        binding.valueEditText.isLongClickable = false

        binding.helperView.visibility =  View.GONE
    }

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // Set the new date selected
        val calendar = GregorianCalendar(year, month, dayOfMonth)
        // The month is 0-based, so year 1980, month 0 and day 1 gives "01/01/1980".
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

        // setText fires afterTextChanged, which stores the formatted date before validation.
        binding.valueEditText.setText(sdf.format(calendar.time))

        // Validate the edittext
        itemFormViewModel.validator?.checkValue()
        setDescriptionErrorMessage(itemFormViewModel.validatorMessage)

        // Show the hint with data
        setHintEnabled(!binding.valueEditText.text.isNullOrEmpty())
    }

    /**
     * Losing focus does not validate or send a tag here; validation happens in onDateSet.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            openCalendar()
        }
    }
}
