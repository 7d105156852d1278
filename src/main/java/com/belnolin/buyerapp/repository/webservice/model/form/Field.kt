package com.belnolin.buyerapp.repository.webservice.model.form

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Field
 */
@Parcelize
data class Field(
    var name: String? = null,
    var value: String? = null,
    var type: String? = null,
    var label: String? = null,
    var description: String? = null,
    var isDisabled: Boolean? = null,
    var values: List<Value>? = null,
    var suggestions: List<String>? = null,
    var suggestionsLabel: String? = null,
    var validationRules: List<ValidationRule>? = null,
    var parentDependencyFieldName: String? = null,
    var parentDependencyValues: List<String>? = null,
    var childDependencyFields: List<String>? = null
) : Parcelable
