package com.belnolin.buyerapp.repository.webservice.model.partner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PartnerQuestion
 */
@Parcelize
data class PartnerQuestion(
    var question: String? = null,
    var detail: String? = null,
    var isCrpOnly: Boolean? = null
) : Parcelable
