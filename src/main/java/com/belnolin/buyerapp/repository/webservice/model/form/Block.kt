package com.belnolin.buyerapp.repository.webservice.model.form

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Block
 */
@Parcelize
data class Block(
    var title: String? = null,
    var subtitle: String? = null,
    var fields: List<Field>? = null
) : Parcelable
