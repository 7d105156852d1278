package com.belnolin.buyerapp.dynamicform.view.interfaces

import com.belnolin.buyerapp.repository.webservice.model.form.Field

/**
 * Checks the value of one field of a dynamic form against the field's validation rules: a
 * required value, a pattern, a minimum and maximum length, and a value equal to another field's
 * (equalsTo, e.g. a password confirmation). The message of the first rule broken is kept; a
 * message set from a server error is kept until the next check. As the rows read it: null before
 * any check, "" once the value passed, the message (never empty) while it fails.
 */
class FormFieldValidator(private val field: Field) {

    private var errorMessage: String? = null

    fun getField(): Field = field

    fun getErrorMessage(): String? = errorMessage

    fun setErrorMessage(message: String?) {
        errorMessage = message
    }

    fun hasError(): Boolean = !errorMessage.isNullOrEmpty()

    /** Checks the value alone, without the field it must equal. */
    fun checkValue(): Boolean = validate(null)

    /**
     * Checks the value; [equalsField] is the field this one must equal, if any. Returns true when
     * the value is valid.
     */
    fun validate(equalsField: Field?): Boolean {
        val value = field.value.orEmpty()
        errorMessage = field.validationRules.orEmpty().firstNotNullOfOrNull { rule ->
            val broken = when (rule.type?.replace("_", "")?.lowercase()) {
                "required", "mandatory", "notempty" -> value.isBlank()
                "regex", "pattern" -> value.isNotEmpty() && rule.value?.let { !Regex(it).matches(value) } == true
                "minlength" -> value.isNotEmpty() && value.length < (rule.value?.toIntOrNull() ?: 0)
                "maxlength" -> value.length > (rule.value?.toIntOrNull() ?: Int.MAX_VALUE)
                "equalsto" -> equalsField != null && equalsField.value.orEmpty() != value
                else -> false
            }
            if (broken) rule.message?.ifEmpty { null } ?: rule.type.orEmpty() else null
        } ?: ""
        return errorMessage.isNullOrEmpty()
    }
}
