package com.belnolin.buyerapp.dynamicform.view.interfaces

/**
 * A form field row that shows an error message under its description.
 */
interface FormFieldDescriptionInterface {
    fun setDescriptionErrorMessage(message: CharSequence?)
}
