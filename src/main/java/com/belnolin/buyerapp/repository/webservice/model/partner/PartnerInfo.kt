package com.belnolin.buyerapp.repository.webservice.model.partner

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Webservice model: PartnerInfo
 */
@Parcelize
data class PartnerInfo(
    var id: Long? = null,
    var title: String? = null,
    var domain: String? = null,
    var cashback: Cashback? = null,
    var clubrpay: Boolean? = null,
    var conditions: String? = null,
    var activeOn: List<ClubRPayActiveOnEnum>? = null
) : Parcelable
