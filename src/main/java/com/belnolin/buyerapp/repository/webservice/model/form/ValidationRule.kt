package com.belnolin.buyerapp.repository.webservice.model.form

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: ValidationRule
 */
@Parcelize
data class ValidationRule(
    var type: String? = null,
    var value: String? = null,
    var message: String? = null
) : Parcelable
