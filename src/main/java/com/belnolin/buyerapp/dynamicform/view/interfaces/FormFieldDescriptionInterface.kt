package com.belnolin.buyerapp.dynamicform.view.interfaces

/**
 * A form field row that shows an error message under its description.
 */
interface FormFieldDescriptionInterface {
    /** The description shown under the field when it has no error. */
    val description: String

    fun setDescriptionErrorMessage(message: CharSequence?)
}
