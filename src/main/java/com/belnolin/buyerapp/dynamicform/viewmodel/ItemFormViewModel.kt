/*
 * Exposes one form row to the view. Texts and options are read once from the Field at
 * construction, while value reads and writes go straight to that Field, and validatorMessage asks
 * the validator each time.
 */
package com.belnolin.buyerapp.dynamicform.viewmodel

import com.belnolin.buyerapp.dynamicform.view.interfaces.FormFieldValidator
import com.belnolin.buyerapp.repository.webservice.model.form.Field

class ItemFormViewModel(
    val validator: FormFieldValidator?,
    val field: Field
) {
    val label = field.label
    var value: String?
        get() = this.field.value
        set(value) {
            this.field.value = value
        }
    val description = field.description
    val suggestionsLabel = field.suggestionsLabel
    val suggestions = field.suggestions
    val values = field.values
    val isDisabled = field.isDisabled == true

    val validatorMessage: String?
        get() = validator?.getErrorMessage()
}
