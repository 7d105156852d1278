package com.belnolin.buyerapp.repository.webservice.model.form

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Form
 */
@Parcelize
data class Form(
    var title: String? = null,
    var blocks: List<Block>? = null,
    var footerBlocks: List<Block>? = null,
    var footer: String? = null,
    var notice: String? = null,
    var validationLabel: String? = null
) : Parcelable
