package com.belnolin.buyerapp.repository.webservice.model.warranty

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: WarrantyRulesItem
 */
@Parcelize
data class WarrantyRulesItem(
    var warrantyRuleId: Long? = null,
    var price: Double? = null,
    var monthlyPrice: Double? = null,
    var durationLabel: String? = null,
    var advertId: Long? = null
) : Parcelable
