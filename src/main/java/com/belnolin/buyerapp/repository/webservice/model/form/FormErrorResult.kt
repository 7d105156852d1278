package com.belnolin.buyerapp.repository.webservice.model.form

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: FormErrorResult
 */
@Parcelize
data class FormErrorResult(
    var errors: List<FormError>? = null
) : Parcelable
