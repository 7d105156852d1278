package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: SectionContent
 */
@Parcelize
data class SectionContent(
    var header: String? = null,
    var body: String? = null
) : Parcelable
