package com.belnolin.buyerapp.repository.webservice.model.form

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: FormError
 */
@Parcelize
data class FormError(
    var field: String? = null,
    var message: String? = null,
    var code: String? = null
) : Parcelable
