package com.belnolin.buyerapp.repository.webservice.model.product

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: Section
 */
@Parcelize
data class Section(
    var title: String? = null,
    var content: List<SectionContent>? = null
) : Parcelable
